package com.google.android.gms.internal.auth;

/**
 * Base of TextLinesBase; declares no members.
 */
public abstract class j_2 {}
