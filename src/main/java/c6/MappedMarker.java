package c6;

/**
 * Marks a type; declares no members.
 */
public interface MappedMarker {}
