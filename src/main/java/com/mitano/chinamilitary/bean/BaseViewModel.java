/*
 * Empty base for view models, inheriting BaseObservable's data-binding change notifications.
 */
package com.mitano.chinamilitary.bean;

import android.databinding.BaseObservable;

public class BaseViewModel extends BaseObservable{
    public BaseViewModel(){}
}
