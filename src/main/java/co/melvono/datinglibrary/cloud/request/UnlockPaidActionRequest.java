package co.melvono.datinglibrary.cloud.request;

/**
 * Body of /unlock_paid_action: only the authentication fields.
 */
public class UnlockPaidActionRequest extends AuthenticatedRequest {
}
