/*
 * Rebuilds parcelled data into one of nineteen object kinds, chosen by the integer fixed at
 * construction, and also writes GetServiceRequest objects in the field layout that the case 8
 * reader expects. Most branches of createFromParcel follow one pattern: take an end bound from
 * f0_2.j0, read one int header per field, switch on its low 16 bits as the field id, keep each
 * decoded value in a local, then call f0_2.w with the bound and build the object. newArray
 * switches on the same integer to choose the array element class, so the two switches must map
 * each number to the same type. The static writer shares no state with instances.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.leanback.widget.f0_2;
import androidx.versionedparcelable.ParcelImpl;

import com.bumptech.glide.e_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.common.internal.zzaj;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

/**
 * Parcelable.Creator shared by several parcelable types; {@link #type} selects which one is read.
 */
public final class MultiTypeParcelCreator implements Parcelable.Creator {
    /**
     * Drives the switch in both createFromParcel and newArray: values 0 through 17 each select one
     * class, and every other value, negative ones included, falls to the WakeLockEvent branch.
     */
    public final int type;


    /**
     * No range check is made, so any int is accepted and an out-of-range value only shows up later
     * as the WakeLockEvent default in both methods.
     */
    public MultiTypeParcelCreator(int type) {
        this.type = type;
    }

    /** Writes the request field by field into a SafeParcelable object header. */
    public static void writeServiceRequest(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        // The position returned here is the one handed to e_2.X at the very end, so every field
        // write has to sit between these two calls.
        int headerPosition = e_2.W(parcel, 20293);
        int field1Value = getServiceRequest.c;
        // Each int field is written as a call with its id and 4, then a raw writeInt; 4 is the
        // byte width of that int, and id 1 is read back by f0_2.Y in case 8.
        e_2.Y(parcel, 1, 4);
        parcel.writeInt(field1Value);
        int field2Value = getServiceRequest.d;
        e_2.Y(parcel, 2, 4);
        parcel.writeInt(field2Value);
        int field3Value = getServiceRequest.f;
        e_2.Y(parcel, 3, 4);
        parcel.writeInt(field3Value);
        // Ids 4 and 15 go through T and case 8 reads both back with f0_2.p as Strings; id 5 goes
        // through R and case 8 reads it with f0_2.X as an IBinder.
        e_2.T(parcel, 4, getServiceRequest.g);
        e_2.R(parcel, 5, getServiceRequest.i);
        // Ids 6, 10 and 11 go through U with the caller's flags and case 8 reads them with f0_2.q
        // as Scope[] and Feature[]; id 7 via Q returns there as a Bundle and id 8 via S as an
        // Account.
        e_2.U(parcel, 6, getServiceRequest.j, flags);
        e_2.Q(parcel, 7, getServiceRequest.o);
        e_2.S(parcel, 8, getServiceRequest.p, flags);
        // Id 9 is not written, so the reader's ids run 1 to 8 and then 10 to 15.
        e_2.U(parcel, 10, getServiceRequest.r, flags);
        e_2.U(parcel, 11, getServiceRequest.s, flags);
        boolean field12Value = getServiceRequest.t;
        e_2.Y(parcel, 12, 4);
        // A boolean travels as a 4-byte int, 1 for true and 0 for false, which case 8 reads for
        // ids 12 and 14 through f0_2.W.
        parcel.writeInt(field12Value ? 1 : 0);
        int field13Value = getServiceRequest.u;
        e_2.Y(parcel, 13, 4);
        parcel.writeInt(field13Value);
        boolean field14Value = getServiceRequest.v;
        e_2.Y(parcel, 14, 4);
        parcel.writeInt(field14Value ? 1 : 0);
        e_2.T(parcel, 15, getServiceRequest.w);
        // Closing call for the position taken from W; a new field write belongs before it, with a
        // matching id case in the case 8 reader so the value is not lost on the way back.
        e_2.X(parcel, headerPosition);
    }

    /**
     * Each branch reads one kind; fields the parcel lacks keep the initial values set before the
     * loop (0, false, null or 0.0f), and if an id appears twice the later value overwrites the
     * earlier one.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These five bounds are shared declarations for cases 0 to 4; the later cases declare
        // their own bound inside the branch.
        int zatEnd;
        int zavEnd;
        int zaxEnd;
        int rootTelemetryEnd;
        int zzajEnd;
        switch (this.type) {
            case 0:
                // The value from f0_2.j0 is the bound that dataPosition is compared with, so
                // reading stops once the position reaches it; with no fields present the loop
                // never runs and zat gets zeros and nulls.
                zatEnd = f0_2.j0(parcel);
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                int zatField3 = 0;
                int zatField1 = 0;
                while (parcel.dataPosition() < zatEnd) {
                    // readInt takes the next 4 bytes as the header and moves the position past
                    // them, so every read call below starts just after its header.
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits as an unsigned id, so a header of
                    // 0x00040003 gives field id 3; the whole header is still passed on to each
                    // read call.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zatField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        account = (Account) f0_2.o(parcel, header, Account.CREATOR);
                    } else if (fieldId == 3) {
                        zatField3 = f0_2.Y(parcel, header);
                    } else {
                        if (fieldId != 4) {
                            // Any id other than 1 to 4 is handed to f0_2.e0 with its header
                            // instead of being stored.
                            f0_2.e0(parcel, header);
                        } else {
                            googleSignInAccount = (GoogleSignInAccount) f0_2.o(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                    }
                }
                // Runs once with the same bound after the loop and before the object is built;
                // every header-based branch below ends with this call as well.
                f0_2.w(parcel, zatEnd);
                // Arguments follow field ids 1 to 4 in order: int, Account, int,
                // GoogleSignInAccount.
                return new zat(zatField1, account, zatField3, googleSignInAccount);
            case 1:
                zavEnd = f0_2.j0(parcel);
                int zavField1 = 0;
                boolean zavField4 = false;
                boolean zavField5 = false;
                IBinder iBinder = null;
                ConnectionResult connectionResult = null;
                while (parcel.dataPosition() < zavEnd) {
                    int header = parcel.readInt();
                    // Same loop as case 0 written as a switch on the char id; ids 4 and 5 both go
                    // through f0_2.W into the two booleans.
                    switch ((char) header) {
                        case 1:
                            zavField1 = f0_2.Y(parcel, header);
                            break;
                        case 2:
                            // Id 2 comes back through f0_2.X as an IBinder, the same call case 8
                            // uses for its id 5.
                            iBinder = f0_2.X(parcel, header);
                            break;
                        case 3:
                            connectionResult = (ConnectionResult) f0_2.o(parcel, header, ConnectionResult.CREATOR);
                            break;
                        case 4:
                            zavField4 = f0_2.W(parcel, header);
                            break;
                        case 5:
                            zavField5 = f0_2.W(parcel, header);
                            break;
                        default:
                            f0_2.e0(parcel, header);
                            break;
                    }
                }
                f0_2.w(parcel, zavEnd);
                // Constructor order matches ids 1 to 5, with the binder second and the nested
                // ConnectionResult third.
                return new zav(zavField1, iBinder, connectionResult, zavField4, zavField5);
            case 2:
                zaxEnd = f0_2.j0(parcel);
                int zaxField1 = 0;
                int zaxField2 = 0;
                // Stays null unless field id 4 is present, and it is passed to zax as is.
                Scope[] scopes = null;
                int zaxField3 = 0;
                while (parcel.dataPosition() < zaxEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zaxField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        zaxField2 = f0_2.Y(parcel, header);
                    } else if (fieldId == 3) {
                        zaxField3 = f0_2.Y(parcel, header);
                    } else {
                        if (fieldId != 4) {
                            f0_2.e0(parcel, header);
                        } else {
                            // The Scope array is read through f0_2.q with Scope.CREATOR building
                            // each element.
                            scopes = (Scope[]) f0_2.q(parcel, header, Scope.CREATOR);
                        }
                    }
                }
                f0_2.w(parcel, zaxEnd);
                // The Scope array from id 4 is passed last, after the three ints from ids 1, 2 and
                // 3.
                return new zax(zaxField1, zaxField2, zaxField3, scopes);
            case 3:
                rootTelemetryEnd = f0_2.j0(parcel);
                int rootField1 = 0;
                boolean rootField2 = false;
                boolean rootField3 = false;
                int rootField4 = 0;
                int rootField5 = 0;
                while (parcel.dataPosition() < rootTelemetryEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        rootField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        // Ids 2 and 3 are the booleans read through f0_2.W; ids 1, 4 and 5 are
                        // ints read through f0_2.Y.
                        rootField2 = f0_2.W(parcel, header);
                    } else if (fieldId == 3) {
                        rootField3 = f0_2.W(parcel, header);
                    } else if (fieldId == 4) {
                        rootField4 = f0_2.Y(parcel, header);
                    } else {
                        if (fieldId != 5) {
                            f0_2.e0(parcel, header);
                        } else {
                            rootField5 = f0_2.Y(parcel, header);
                        }
                    }
                }
                f0_2.w(parcel, rootTelemetryEnd);
                // This is the same class that case 7 reads as its nested field 1 through
                // RootTelemetryConfiguration.CREATOR.
                return new RootTelemetryConfiguration(rootField1, rootField2, rootField3, rootField4, rootField5);
            case 4:
                zzajEnd = f0_2.j0(parcel);
                int zzajField1 = 0;
                // Only field id 1 is kept; every other id goes to f0_2.e0, so an empty span yields
                // zzaj with 0.
                while (parcel.dataPosition() < zzajEnd) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        f0_2.e0(parcel, header);
                    } else {
                        zzajField1 = f0_2.Y(parcel, header);
                    }
                }
                f0_2.w(parcel, zzajEnd);
                return new zzaj(zzajField1);
            case 5:
                // Case 5 reads no header and no end bound: the parcel holds a single strong
                // binder, read with readStrongBinder and stored on a new BinderWrapper.
                BinderWrapper binderWrapper = new BinderWrapper();
                binderWrapper.c = parcel.readStrongBinder();
                return binderWrapper;
            case 6:
                // Ids map as 1 Bundle, 2 Feature array, 3 int and 4 a nested
                // ConnectionTelemetryConfiguration read through its CREATOR.
                int zzjEnd = f0_2.j0(parcel);
                int zzjField3 = 0;
                Bundle bundle = null;
                Feature[] features = null;
                ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
                while (parcel.dataPosition() < zzjEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bundle = f0_2.l(parcel, header);
                    } else if (fieldId == 2) {
                        features = (Feature[]) f0_2.q(parcel, header, Feature.CREATOR);
                    } else if (fieldId == 3) {
                        zzjField3 = f0_2.Y(parcel, header);
                    } else {
                        if (fieldId != 4) {
                            f0_2.e0(parcel, header);
                        } else {
                            connectionTelemetryConfiguration = (ConnectionTelemetryConfiguration) f0_2.o(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                        }
                    }
                }
                f0_2.w(parcel, zzjEnd);
                // Unlike the other branches, zzj is built with its no-arg constructor and the four
                // decoded values are assigned afterwards, so each one is set even when its field
                // was absent and still holds its default.
                zzj zzjResult = new zzj();
                zzjResult.c = bundle;
                zzjResult.d = features;
                zzjResult.f = zzjField3;
                zzjResult.g = connectionTelemetryConfiguration;
                return zzjResult;
            case 7:
                // Ids map as 1 nested RootTelemetryConfiguration, 2 and 3 booleans, 4 and 6 int
                // arrays, 5 an int.
                int connectionTelemetryEnd = f0_2.j0(parcel);
                int[] field6Array = null;
                int connectionField5 = 0;
                boolean connectionField2 = false;
                boolean connectionField3 = false;
                int[] field4Array = null;
                RootTelemetryConfiguration rootTelemetryConfiguration = null;
                while (parcel.dataPosition() < connectionTelemetryEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            rootTelemetryConfiguration = (RootTelemetryConfiguration) f0_2.o(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        case 2:
                            connectionField2 = f0_2.W(parcel, header);
                            break;
                        case 3:
                            connectionField3 = f0_2.W(parcel, header);
                            break;
                        case 4:
                            // Ids 4 and 6 are both read through f0_2.n into int arrays, and each
                            // stays null when its field is missing.
                            field4Array = f0_2.n(parcel, header);
                            break;
                        case 5:
                            connectionField5 = f0_2.Y(parcel, header);
                            break;
                        case 6:
                            field6Array = f0_2.n(parcel, header);
                            break;
                        default:
                            f0_2.e0(parcel, header);
                            break;
                    }
                }
                f0_2.w(parcel, connectionTelemetryEnd);
                // Arguments follow ids 1 through 6 in order, with the two int arrays in the fourth
                // and sixth places.
                return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, connectionField2, connectionField3, field4Array, connectionField5, field6Array);
            case 8:
                // Decodes what writeServiceRequest writes; fourteen locals cover ids 1 to 8 and 10
                // to 15.
                int serviceRequestEnd = f0_2.j0(parcel);
                String requestField4 = null;
                int requestField1 = 0;
                int requestField2 = 0;
                int requestField3 = 0;
                boolean requestField12 = false;
                int requestField13 = 0;
                boolean requestField14 = false;
                String requestField15 = null;
                IBinder requestBinder = null;
                Scope[] requestScopes = null;
                Bundle requestBundle = null;
                Account requestAccount = null;
                Feature[] requestFeatures10 = null;
                Feature[] requestFeatures11 = null;
                while (parcel.dataPosition() < serviceRequestEnd) {
                    int header = parcel.readInt();
                    // Each case reads with the call that pairs with the writer's call for the same
                    // id, so a new field must be added to both sides with one id.
                    switch ((char) header) {
                        case 1:
                            requestField1 = f0_2.Y(parcel, header);
                            break;
                        case 2:
                            requestField2 = f0_2.Y(parcel, header);
                            break;
                        case 3:
                            requestField3 = f0_2.Y(parcel, header);
                            break;
                        case 4:
                            requestField4 = f0_2.p(parcel, header);
                            break;
                        case 5:
                            requestBinder = f0_2.X(parcel, header);
                            break;
                        case 6:
                            requestScopes = (Scope[]) f0_2.q(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            requestBundle = f0_2.l(parcel, header);
                            break;
                        case 8:
                            requestAccount = (Account) f0_2.o(parcel, header, Account.CREATOR);
                            break;
                        // Id 9 is skipped, which matches writeServiceRequest never writing it.
                        case 9:
                        // Case 9 shares the default label, and placing default here does not
                        // change dispatch: a Java switch picks by label, not position, so ids 10
                        // to 15 still reach their own cases below.
                        default:
                            f0_2.e0(parcel, header);
                            break;
                        case 10:
                            requestFeatures10 = (Feature[]) f0_2.q(parcel, header, Feature.CREATOR);
                            break;
                        case 11:
                            requestFeatures11 = (Feature[]) f0_2.q(parcel, header, Feature.CREATOR);
                            break;
                        case 12:
                            requestField12 = f0_2.W(parcel, header);
                            break;
                        case 13:
                            requestField13 = f0_2.Y(parcel, header);
                            break;
                        case 14:
                            requestField14 = f0_2.W(parcel, header);
                            break;
                        case 15:
                            requestField15 = f0_2.p(parcel, header);
                            break;
                    }
                }
                f0_2.w(parcel, serviceRequestEnd);
                // Arguments follow id order, 1 to 8 then 10 to 15, with the two Feature arrays
                // from ids 10 and 11 in separate slots.
                return new GetServiceRequest(requestField1, requestField2, requestField3, requestField4, requestBinder, requestScopes, requestBundle, requestAccount, requestFeatures10, requestFeatures11, requestField12, requestField13, requestField14, requestField15);
            case 9:
                // Ids 1 and 3 are ints and id 2 is a String read through f0_2.p.
                int diagnosticsEnd = f0_2.j0(parcel);
                int diagnosticsField1 = 0;
                String diagnosticsField2 = null;
                int diagnosticsField3 = 0;
                while (parcel.dataPosition() < diagnosticsEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        diagnosticsField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        diagnosticsField2 = f0_2.p(parcel, header);
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        diagnosticsField3 = f0_2.Y(parcel, header);
                    }
                }
                f0_2.w(parcel, diagnosticsEnd);
                // The id 3 int is passed before the id 2 String, so the constructor order is not
                // the field order.
                return new FavaDiagnosticsEntity(diagnosticsField1, diagnosticsField3, diagnosticsField2);
            case 10:
                // Holds an int at id 1 and a nested StringToIntConverter at id 2.
                int zaaEnd = f0_2.j0(parcel);
                int zaaField1 = 0;
                StringToIntConverter stringToIntConverter = null;
                while (parcel.dataPosition() < zaaEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zaaField1 = f0_2.Y(parcel, header);
                    } else if (fieldId != 2) {
                        f0_2.e0(parcel, header);
                    } else {
                        // The nested StringToIntConverter is read through its CREATOR and is the
                        // same class that case 11 builds.
                        stringToIntConverter = (StringToIntConverter) f0_2.o(parcel, header, StringToIntConverter.CREATOR);
                    }
                }
                f0_2.w(parcel, zaaEnd);
                return new zaa(zaaField1, stringToIntConverter);
            case 11:
                // Id 2 is a list rather than an array, read through f0_2.r with zac.CREATOR
                // building each entry.
                int converterEnd = f0_2.j0(parcel);
                int converterField1 = 0;
                ArrayList converterEntries = null;
                while (parcel.dataPosition() < converterEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        converterField1 = f0_2.Y(parcel, header);
                    } else if (fieldId != 2) {
                        f0_2.e0(parcel, header);
                    } else {
                        // The entries are of the class decoded by case 12, and the list stays null
                        // when id 2 is absent.
                        converterEntries = f0_2.r(parcel, header, zac.CREATOR);
                    }
                }
                f0_2.w(parcel, converterEnd);
                return new StringToIntConverter(converterField1, converterEntries);
            case 12:
                // Ids 1 and 3 are ints and id 2 is a String.
                int zacEnd = f0_2.j0(parcel);
                int zacField1 = 0;
                int zacField3 = 0;
                String zacField2 = null;
                while (parcel.dataPosition() < zacEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zacField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        zacField2 = f0_2.p(parcel, header);
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        zacField3 = f0_2.Y(parcel, header);
                    }
                }
                f0_2.w(parcel, zacEnd);
                // As in case 9, the id 3 int is passed before the id 2 String.
                return new zac(zacField1, zacField3, zacField2);
            case 13:
                // No end bound or field loop here: the ParcelImpl constructor is given the parcel
                // itself and does its own reading.
                return new ParcelImpl(parcel);
            case 14:
                // Ids map as 1 int, 2 String and 3 a nested FastJsonResponse$Field.
                int zamEnd = f0_2.j0(parcel);
                int zamField1 = 0;
                String zamField2 = null;
                FastJsonResponse$Field fastJsonResponse$Field = null;
                while (parcel.dataPosition() < zamEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zamField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        zamField2 = f0_2.p(parcel, header);
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        // The nested FastJsonResponse$Field is read through that class's own
                        // CREATOR.
                        fastJsonResponse$Field = (FastJsonResponse$Field) f0_2.o(parcel, header, FastJsonResponse$Field.CREATOR);
                    }
                }
                f0_2.w(parcel, zamEnd);
                return new zam(zamField1, zamField2, fastJsonResponse$Field);
            case 15:
                // Id 2 is a list of zal, the class case 16 decodes, so the types nest as zan, then
                // zal, then zam.
                int zanEnd = f0_2.j0(parcel);
                int zanField1 = 0;
                ArrayList zanEntries = null;
                String zanField3 = null;
                while (parcel.dataPosition() < zanEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zanField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        // The zal entries are built through zal.CREATOR, and the list stays null
                        // when id 2 is absent.
                        zanEntries = f0_2.r(parcel, header, zal.CREATOR);
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        zanField3 = f0_2.p(parcel, header);
                    }
                }
                f0_2.w(parcel, zanEnd);
                // The id 3 String is passed before the id 2 list, which is not the field order.
                return new zan(zanField1, zanField3, zanEntries);
            case 16:
                // Id 3 is a list of zam, the class case 14 decodes, read through f0_2.r.
                int zalEnd = f0_2.j0(parcel);
                int zalField1 = 0;
                String zalField2 = null;
                ArrayList zalEntries = null;
                while (parcel.dataPosition() < zalEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        zalField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        zalField2 = f0_2.p(parcel, header);
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        zalEntries = f0_2.r(parcel, header, zam.CREATOR);
                    }
                }
                f0_2.w(parcel, zalEnd);
                return new zal(zalField1, zalField2, zalEntries);
            case 17:
                // Ids map as 1 int, 2 an embedded span of raw parcel bytes and 3 a nested zan.
                int safeParcelEnd = f0_2.j0(parcel);
                int safeParcelField1 = 0;
                Parcel dataParcel = null;
                zan zanValue = null;
                while (parcel.dataPosition() < safeParcelEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        safeParcelField1 = f0_2.Y(parcel, header);
                    } else if (fieldId == 2) {
                        // Copies the embedded parcel bytes into a separate Parcel.
                        int size = f0_2.a0(parcel, header);
                        // The position just after the f0_2.a0 call marks where the embedded bytes
                        // start; it is taken before appendFrom so the skip below can be computed
                        // from it.
                        int dataPosition = parcel.dataPosition();
                        // A size of 0 leaves dataParcel null instead of obtaining an empty Parcel.
                        if (size == 0) {
                            dataParcel = null;
                        } else {
                            dataParcel = Parcel.obtain();
                            dataParcel.appendFrom(parcel, dataPosition, size);
                            // Sets the outer read position to the end of the copied span: with a
                            // start of 100 and a size of 24 the next header is read at 124.
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (fieldId != 3) {
                        f0_2.e0(parcel, header);
                    } else {
                        zanValue = (zan) f0_2.o(parcel, header, zan.CREATOR);
                    }
                }
                f0_2.w(parcel, safeParcelEnd);
                // The Parcel obtained above is handed to SafeParcelResponse and is not recycled in
                // this method.
                return new SafeParcelResponse(safeParcelField1, dataParcel, zanValue);
            default:
                // Reached for any type outside 0 to 17; it decodes a WakeLockEvent from ids 1, 2,
                // 4 to 6, 8 and 10 to 18.
                int wakeLockEnd = f0_2.j0(parcel);
                long longField2 = 0;
                long longField8 = 0;
                long longField16 = 0;
                int intField1 = 0;
                String stringField4 = null;
                int intField5 = 0;
                String stringField13 = null;
                ArrayList<String> stringList = null;
                String stringField10 = null;
                String stringField12 = null;
                float floatField15 = 0.0f;
                String stringField17 = null;
                int intField11 = 0;
                int intField14 = 0;
                boolean booleanField18 = false;
                while (parcel.dataPosition() < wakeLockEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intField1 = f0_2.Y(parcel, header);
                            break;
                        case 2:
                            longField2 = f0_2.Z(parcel, header);
                            break;
                        case 3:
                        // Ids 3, 7 and 9 have no case of their own, so they take the default path
                        // along with unknown ids.
                        default:
                            f0_2.e0(parcel, header);
                            break;
                        case 4:
                            stringField4 = f0_2.p(parcel, header);
                            break;
                        case 5:
                            intField5 = f0_2.Y(parcel, header);
                            break;
                        case 6:
                            // Id 6 is read by hand: the size comes from f0_2.a0, the start is the
                            // current position, and a size of 0 means a null list.
                            int size = f0_2.a0(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                stringList = null;
                                break;
                            } else {
                                stringList = parcel.createStringArrayList();
                                // Sets the position to start plus size no matter how many bytes
                                // createStringArrayList consumed, so a start of 200 and a size of
                                // 40 resumes at 240.
                                parcel.setDataPosition(dataPosition + size);
                                break;
                            }
                        case 8:
                            longField8 = f0_2.Z(parcel, header);
                            break;
                        case 10:
                            stringField10 = f0_2.p(parcel, header);
                            break;
                        case 11:
                            intField11 = f0_2.Y(parcel, header);
                            break;
                        case 12:
                            stringField12 = f0_2.p(parcel, header);
                            break;
                        case 13:
                            stringField13 = f0_2.p(parcel, header);
                            break;
                        case 14:
                            intField14 = f0_2.Y(parcel, header);
                            break;
                        case 15:
                            // The 4 passed here is the byte width of the float that readFloat
                            // takes next.
                            f0_2.l0(parcel, header, 4);
                            floatField15 = parcel.readFloat();
                            break;
                        case 16:
                            longField16 = f0_2.Z(parcel, header);
                            break;
                        case 17:
                            stringField17 = f0_2.p(parcel, header);
                            break;
                        case 18:
                            booleanField18 = f0_2.W(parcel, header);
                            break;
                    }
                }
                f0_2.w(parcel, wakeLockEnd);
                // Constructor order is by ids 1, 2, 11, 4, 5, 6, 12, 8, 14, 10, 13, 15, 16, 17,
                // 18, so a new field must be slotted by position, not by id.
                return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringList, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17, booleanField18);
        }
    }

    /**
     * Returns an array of length size with every slot null, typed by the same mapping as
     * createFromParcel; a negative size throws NegativeArraySizeException, and changing one switch
     * without the other would give callers arrays of the wrong class.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new zat[size];
            case 1:
                return new zav[size];
            case 2:
                return new zax[size];
            case 3:
                return new RootTelemetryConfiguration[size];
            case 4:
                return new zzaj[size];
            case 5:
                return new BinderWrapper[size];
            case 6:
                return new zzj[size];
            case 7:
                return new ConnectionTelemetryConfiguration[size];
            case 8:
                return new GetServiceRequest[size];
            case 9:
                return new FavaDiagnosticsEntity[size];
            case 10:
                return new zaa[size];
            case 11:
                return new StringToIntConverter[size];
            case 12:
                return new zac[size];
            case 13:
                return new ParcelImpl[size];
            case 14:
                return new zam[size];
            case 15:
                return new zan[size];
            case 16:
                return new zal[size];
            case 17:
                return new SafeParcelResponse[size];
            default:
                // Matches the createFromParcel default, so any type outside 0 to 17 yields
                // WakeLockEvent arrays.
                return new WakeLockEvent[size];
        }
    }
}
