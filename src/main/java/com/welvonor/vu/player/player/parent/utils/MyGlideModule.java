package com.welvonor.vu.player.player.parent.utils;

import C2.c_2;

import M1.b_2;

import Q1.e_2;
import Q1.f_2;
import Q1.h_2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageloader.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.l_2;

public class MyGlideModule extends a_2 {

    @Override
    public void a(@NonNull Context context, @NonNull g_2 builder) {
        // --- Memória ---
        h_2 calc = new h_2(context);
        calc.d = 1.0f;
        calc.e = 1.0f;
        c_2 sizes = new c_2(calc);
        int memCacheSize = Math.min((int) (sizes.b * 0.5f), 20 * 1024 * 1024);
        builder.f = new f_2(memCacheSize);

        builder.m = new d_2(
                (e2.f_2) new e2.f_2()
                        .k(b_2.PREFER_RGB_565)
        );

        // --- Disco ---
        builder.i = new e_2(50 * 1024 * 1024, context); // 50 MB
    }

    @Override
    public void c(@NonNull Context context,
                                   @NonNull com.bumptech.glide.c_2 glide,
                                   @NonNull l_2 registry) {
        registry.l(new L1.b_2(G1.h_2.a()));
    }
}
