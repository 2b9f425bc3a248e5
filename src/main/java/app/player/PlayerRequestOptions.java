package app.player;

import M1.n_2;

import V1.p_2;

import android.content.res.Resources;

/**
 * Every override only narrows the return type to PlayerRequestOptions so that chained calls keep
 * this type. Behaviour stays the superclass's. Each cast holds only while the superclass returns
 * this object or another of this runtime class.
 */
public final class PlayerRequestOptions extends e2.f_2 implements Cloneable {

    @Override
    public <Y> PlayerRequestOptions Y(M1.i<Y> option, Y value) {
        return (PlayerRequestOptions) super.Y(option, value);
    }

    @Override
    public PlayerRequestOptions Z(M1.g_2 signature) {
        return (PlayerRequestOptions) super.Z(signature);
    }

    @Override
    public PlayerRequestOptions a0(float sizeMultiplier) {
        return (PlayerRequestOptions) super.a0(sizeMultiplier);
    }

    @Override
    public PlayerRequestOptions b0(boolean value) {
        return (PlayerRequestOptions) super.b0(value);
    }

    @Override
    public PlayerRequestOptions c0(Resources.Theme theme) {
        return (PlayerRequestOptions) super.c0(theme);
    }

    @Override
    public PlayerRequestOptions d0(n_2 transformation) {
        // Calls e0 with true rather than super.d0. The result is still cast to this type.
        return (PlayerRequestOptions) e0(transformation, true);
    }

    @Override
    public PlayerRequestOptions h0(boolean value) {
        return (PlayerRequestOptions) super.h0(value);
    }

    /**
     * Merges the given options into this one. PlayerRequestManager relies on this to convert plain
     * options.
     */
    @Override
    public PlayerRequestOptions a(e2.a_2<?> options) {
        return (PlayerRequestOptions) super.a(options);
    }

    @Override
    public PlayerRequestOptions b() {
        return (PlayerRequestOptions) super.b();
    }

    @Override
    public PlayerRequestOptions clone() {
        // The cast holds only if the superclass clone keeps the runtime class.
        return (PlayerRequestOptions) super.clone();
    }

    @Override
    public PlayerRequestOptions f(Class<?> clazz) {
        return (PlayerRequestOptions) super.f(clazz);
    }

    @Override
    public PlayerRequestOptions g(O1.n_2 diskCacheStrategy) {
        return (PlayerRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public PlayerRequestOptions i(p_2 downsampleStrategy) {
        return (PlayerRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public PlayerRequestOptions j(int resourceId) {
        return (PlayerRequestOptions) super.j(resourceId);
    }

    @Override
    public PlayerRequestOptions k(M1.b_2 decodeFormat) {
        return (PlayerRequestOptions) super.k(decodeFormat);
    }

    @Override
    public PlayerRequestOptions O() {
        return (PlayerRequestOptions) super.O();
    }

    @Override
    public PlayerRequestOptions P() {
        return (PlayerRequestOptions) super.P();
    }

    @Override
    public PlayerRequestOptions Q() {
        return (PlayerRequestOptions) super.Q();
    }

    @Override
    public PlayerRequestOptions R() {
        return (PlayerRequestOptions) super.R();
    }

    @Override
    public PlayerRequestOptions T(int overrideWidth, int overrideHeight) {
        return (PlayerRequestOptions) super.T(overrideWidth, overrideHeight);
    }

    @Override
    public PlayerRequestOptions U(int resourceId) {
        return (PlayerRequestOptions) super.U(resourceId);
    }

    @Override
    public PlayerRequestOptions V(com.bumptech.glide.i priority) {
        return (PlayerRequestOptions) super.V(priority);
    }

}
