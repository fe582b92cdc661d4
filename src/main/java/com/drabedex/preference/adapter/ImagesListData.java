/*
 * Carries two strings and an int through an Android Parcel; the CREATOR rebuilds an instance by
 * reading the fields back in the order writeToParcel writes them.
 */
package com.drabedex.preference.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesListData implements Parcelable
{
	public static final Parcelable.Creator<ImagesListData> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel)
		{
			ImagesListData imagesListData = new ImagesListData();
			imagesListData.firstText = parcel.readString();
			imagesListData.secondText = parcel.readString();
			imagesListData.number =  parcel.readInt ();
			return imagesListData;
		}

		public final Object[] newArray(int i) {
			return new ImagesListData[i];
		}
	};


	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i)
	{
		// The write order must stay strings first, then the int, because createFromParcel reads
		// them back in exactly that sequence.
		parcel.writeString(firstText);
		parcel.writeString(secondText);
		parcel.writeInt(number);
	}

	public String firstText;
	public String secondText;
	public int number;
}
