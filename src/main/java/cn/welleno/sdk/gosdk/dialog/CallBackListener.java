/*
 * Retry hook, called when the user taps the retry button in ShowNetErrorDialog.
 */
package cn.welleno.sdk.gosdk.dialog;

public interface CallBackListener {

	void tryAgain();
}
