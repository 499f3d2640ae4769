package model;

/**
 * Identifies an item of a list.
 */
public interface ItemKey {
}
