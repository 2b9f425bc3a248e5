package actions;

import android.net.Uri;
import android.os.Bundle;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.dialogfragment.HideCategoryDlgFragment;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.carousel.MaskableFrameLayout;

import io.realm.Realm;

import j3.c_2;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * One class serves many unrelated interfaces. kind selects the branch only in a,
 * createExtractors(), getConstructor and execute, and every other method ignores it.
 */
public final class ResponseCallback
        implements Realm.Transaction,
        M.h_2, j3.n_2, SeriesCallback,
        HideCategoryDlgFragment.HideCategoryListener,
        ListenerSet.IterationFinishedEvent,
        Bundleable.Creator,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        ExtractorsFactory,
        Id3Decoder.FramePredicate {
    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final double a(double x) {
        // Any kind other than 4 and 5 returns x unchanged.
        switch (this.kind) {
            default: {
                return x;
            }
            case 5: {
                // sRGB decoding to linear
                double magnitude = x < 0.0 ? -x : x;
                // The constants are 1/1.055, 0.055/1.055 and 1/12.92. For example, 0.5 gives
                // (0.4739 + 0.0521)^2.4, about 0.214. Below 0.04045 the value is only scaled, so
                // 0.04 gives about 0.0031. copySign keeps the input's sign, so -0.5 gives about
                // -0.214.
                magnitude = magnitude >= 0.04045 ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) : magnitude * 0.07739938080495357;
                return Math.copySign(magnitude, x);
            }
            case 4: {
                // linear encoding to sRGB
                double magnitude = x < 0.0 ? -x : x;
                // This is the inverse of kind 5: exponent 1/2.4, with the linear segment below
                // 0.0031308. About 0.214 maps back to 0.5, and negative inputs keep their sign.
                magnitude = magnitude >= 0.0031308049535603718 ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991 : magnitude / 0.07739938080495357;
                return Math.copySign(magnitude, x);
            }
        }
    }

    @Override
    public final j3.d_2 b(j3.d_2 cornerSize) {
        int ignored = MaskableFrameLayout.j;
        // Only a j3.a_2 input is replaced, by a new c_2 built from its a field. Anything else,
        // null included, comes back as given.
        if (cornerSize instanceof j3.a_2) {
            j3.a_2 absoluteSize = (j3.a_2) cornerSize;
            cornerSize = new c_2(absoluteSize.a);
        }
        return cornerSize;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Kinds 15 to 28 each pick one extractor set, except 21, which falls through to
        // TsExtractor like every unlisted kind.
        switch (this.kind) {
            case 28: {
                return PsExtractor.a();
            }
            case 27: {
                return AdtsExtractor.a();
            }
            case 26: {
                return Ac4Extractor.a();
            }
            case 25: {
                return Ac3Extractor.a();
            }
            case 24: {
                return OggExtractor.a();
            }
            case 23: {
                return Mp4Extractor.b();
            }
            case 22: {
                return FragmentedMp4Extractor.a();
            }
            case 20: {
                return Mp3Extractor.a();
            }
            case 19: {
                return MatroskaExtractor.a();
            }
            case 18: {
                return FlvExtractor.a();
            }
            case 17: {
                return FlacExtractor.a();
            }
            case 16: {
                return AmrExtractor.a();
            }
            case 15: {
                return com.google.android.exoplayer2.extractor.b_2.b();
            }
        }
        return TsExtractor.a();
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Ignores kind, and all five arguments pass straight to Mp3Extractor.b.
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
    }

    @Override
    public final void execute(Realm realm) {
        // Kind 0 resets, 1 calls the mac_login helper, 2 clears, and any other kind wipes. The
        // default is written first but runs only when no case matches.
        switch (this.kind) {
            default: {
                BaseActivity.wipeRealm(realm);
                break;
            }
            case 2: {
                BaseActivity.clearRealm(realm);
                break;
            }
            case 1: {
                BaseActivity._lambda$mac_login$0(realm);
                break;
            }
            case 0: {
                BaseActivity.resetRealm(realm);
            }
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        return AudioAttributes.a(bundle);
    }

    @Override
    public final Constructor getConstructor() {
        // Kind 13 alone uses DefaultExtractorsFactory.a, and all other kinds use b.
        return this.kind != 13 ? DefaultExtractorsFactory.b() : DefaultExtractorsFactory.a();
    }

    @Override
    public final void invoke(Object eventListener, FlagSet flagSet) {
        DefaultAnalyticsCollector.g((AnalyticsListener) eventListener, flagSet);
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Every kind takes this same path, passing this object along with uri and map.
        return switch (this.kind) {
            default -> com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        };
    }
}
