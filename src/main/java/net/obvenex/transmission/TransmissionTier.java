package net.obvenex.transmission;

/**
 * Order is not used; gear ratios are assigned by name in the block entity.
 */
public enum TransmissionTier {
    ANDESITE,
    BRASS,
    STURDY
}
