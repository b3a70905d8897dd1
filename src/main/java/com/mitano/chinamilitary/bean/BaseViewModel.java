package com.mitano.chinamilitary.bean;

import android.databinding.a_2;

/**
 * Common superclass for view models in this package. It adds only a public no-argument
 * constructor.
 */
public class BaseViewModel extends a_2{
    public BaseViewModel(){}
}
