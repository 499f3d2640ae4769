package services;

import sharing.IntentLauncher;

/**
 * The process-wide helpers.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry instance = new ServiceRegistry();

    public final IntentLauncher intentLauncher = new IntentLauncher();
}
