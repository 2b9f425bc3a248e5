package app.player;

import V1.p_2;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.n_2;
import com.bumptech.glide.q_2;

import java.io.File;

/**
 * Builder returned by PlayerRequestManager. The overrides narrow return types so that a chain
 * stays PlayerRequestBuilder from load through into. Every cast assumes the superclass hands back
 * this builder or a copy of the same runtime class. A change to the superclass that returns a
 * different builder type would throw ClassCastException at the first chained call.
 */
public class PlayerRequestBuilder<TranscodeType> extends n_2<TranscodeType> implements Cloneable {

    /**
     * All instances are created by PlayerRequestManager.l, which passes its own glide and context
     * fields.
     */
    public PlayerRequestBuilder(com.bumptech.glide.c_2 glide, q_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> i0(e2.e_2<TranscodeType> requestListener) {
        return (PlayerRequestBuilder<TranscodeType>) super.i0(requestListener);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> a(e2.a_2<?> options) {
        return (PlayerRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> c() {
        return (PlayerRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> d() {
        return (PlayerRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> clone() {
        return (PlayerRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> f(Class<?> clazz) {
        return (PlayerRequestBuilder<TranscodeType>) super.f(clazz);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> g(O1.n_2 diskCacheStrategy) {
        return (PlayerRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> h() {
        return (PlayerRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> i(p_2 downsampleStrategy) {
        return (PlayerRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> j(int resourceId) {
        return (PlayerRequestBuilder<TranscodeType>) super.j(resourceId);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> m0(n_2<TranscodeType> thumbnailRequest) {
        return (PlayerRequestBuilder<TranscodeType>) super.m0(thumbnailRequest);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> n0(Object resourceId) {
        return (PlayerRequestBuilder<TranscodeType>) super.n0(resourceId);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> k(M1.b_2 decodeFormat) {
        return (PlayerRequestBuilder<TranscodeType>) super.k(decodeFormat);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> t0(e2.e_2<TranscodeType> requestListener) {
        return (PlayerRequestBuilder<TranscodeType>) super.t0(requestListener);
    }

    /**
     * The File, Object and String overloads call y0 directly instead of their super versions. The
     * Integer overload defers to super.v0. Whatever extra work the super versions do is skipped
     * for these three model types.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> u0(File model) {
        return (PlayerRequestBuilder<TranscodeType>) y0(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> v0(Integer model) {
        return (PlayerRequestBuilder<TranscodeType>) super.v0(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> w0(Object model) {
        return (PlayerRequestBuilder<TranscodeType>) y0(model);
    }

    /**
     * ImageLoader loads through this path with a trimmed URL string.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> x0(String model) {
        return (PlayerRequestBuilder<TranscodeType>) y0(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> O() {
        return (PlayerRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> P() {
        return (PlayerRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> Q() {
        return (PlayerRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> R() {
        return (PlayerRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> T(int overrideWidth, int overrideHeight) {
        return (PlayerRequestBuilder<TranscodeType>) super.T(overrideWidth, overrideHeight);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> U(int resourceId) {
        return (PlayerRequestBuilder<TranscodeType>) super.U(resourceId);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> V(com.bumptech.glide.i priority) {
        return (PlayerRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    public <Y> PlayerRequestBuilder<TranscodeType> Y(M1.i<Y> option, Y value) {
        return (PlayerRequestBuilder<TranscodeType>) super.Y(option, value);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> Z(M1.g_2 signature) {
        return (PlayerRequestBuilder<TranscodeType>) super.Z(signature);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> a0(float sizeMultiplier) {
        return (PlayerRequestBuilder<TranscodeType>) super.a0(sizeMultiplier);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> b0(boolean value) {
        return (PlayerRequestBuilder<TranscodeType>) super.b0(value);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> c0(Resources.Theme theme) {
        return (PlayerRequestBuilder<TranscodeType>) super.c0(theme);
    }

    /**
     * Still used by ImageLoader with 0.05. Removing it would break that chain.
     */
    @Override
    @Deprecated
    public PlayerRequestBuilder<TranscodeType> A0(float sizeMultiplier) {
        return (PlayerRequestBuilder<TranscodeType>) super.A0(sizeMultiplier);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> B0(n_2<TranscodeType> thumbnailRequest) {
        return (PlayerRequestBuilder<TranscodeType>) super.B0(thumbnailRequest);
    }

    /**
     * Calls e0 with true, the same as PlayerRequestOptions.d0.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> d0(M1.n_2 transformation) {
        return (PlayerRequestBuilder<TranscodeType>) e0(transformation, true);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> h0(boolean value) {
        return (PlayerRequestBuilder<TranscodeType>) super.h0(value);
    }

}
