/*
 * Runtime-retained field marker. SmartParcelableCreatorImpl uses it as the default annotation when
 * no others are given.
 */
package com.drabedex.utils.system.android.parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ParcelField
{

}
