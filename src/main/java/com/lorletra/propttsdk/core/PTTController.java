package com.lorletra.propttsdk.core;

import android.content.Context;

import unnamed.AppContext2;

/**
 * The name the accessory classes know the SDK's controller by. The controller is
 * unnamed.AppContext2; callers reach it through the static getInstance inherited from it.
 */
public class PTTController extends AppContext2 {
    private PTTController(Context context) {
        super(context);
    }
}
