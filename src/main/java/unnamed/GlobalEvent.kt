package unnamed

/**
 * Events sent to the global view model; each one is handled as its ViewAction.
 */
sealed class GlobalEvent(val action: ViewAction) {
    /** A new login: the device signs in again so the global state follows the account. */
    class TokenChanged(val token: String?) : GlobalEvent(ViewAction.Reset)

    class Logout(val data: String?) : GlobalEvent(ViewAction.SetPayload(data?.let { Payload(it) }))
}

/** The start: privacy check for non-CN locales, then the device sign-in. */
class InitSdkEvent(val data: String?) : GlobalEvent(ViewAction.CheckLanguage(data))

class CheatDetected(val code: Int) : GlobalEvent(ViewAction.SetErrorCode(code))
