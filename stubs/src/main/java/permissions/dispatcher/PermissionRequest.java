package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 2/3 (support-library era, not served): a pending permission
 * request that a rationale dialog either proceeds with or cancels.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
