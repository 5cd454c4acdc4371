/* Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk), a sign-in and billing service that is not rebuilt here. */
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {

    void callback(int code, T data);
}
