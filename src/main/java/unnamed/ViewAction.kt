/*
 * Lists the actions a view model's dispatchAction takes: the objects carry nothing, and each class
 * wraps one value, most of them nullable, for the state change it asks for.
 */
package unnamed

sealed class ViewAction {
    object Reset : ViewAction()
    object ClearDialog : ViewAction()
    object ClearError : ViewAction()
    class AuthDevice(val value: String?) : ViewAction()
    class OnNewIntent(val value: String?) : ViewAction()
    class CheckLanguage(val value: String?) : ViewAction()
    class SetErrorCode(val value: Int) : ViewAction()
    class SetPrivacyAgreed(val value: Boolean) : ViewAction()
    class SetDialogState(val value: DialogState?) : ViewAction()
    class SetPayload(val value: Payload?) : ViewAction()
}
