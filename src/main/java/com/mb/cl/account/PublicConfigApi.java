/*
 * Fetches the public service-contact settings and copies them into ServiceContact's static fields.
 * The network check comes first; a failed request is thrown, and a success is applied field by
 * field, keeping earlier values for anything empty.
 */
package com.mb.cl.account;

import android.content.Context;
import android.text.TextUtils;

import com.kofsoft.mobile.R;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.NetworkUtils;
import com.mb.cl.util.ParamMap;
import com.mb.cl.util.ServiceContact;

import org.json.JSONException;

public class PublicConfigApi {

    /**
     * Throws network_invalid before any request when no network is available.
     */
    public static void fetchPublicConfig(Context context) throws MBIdException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new MBIdException(R.string.network_invalid);
        }
        ApiResponse response = ApiClient.requestApiWithFlag("http://api.example/appApi/public/getPublicConfig", ParamMap.create(), false);
        if (response.isError()) {
            throw response.toResult();
        } else {
        	applyPublicConfig(response);
        }
    }

	private static void applyPublicConfig(ApiResponse response) {
		try {
			// org.json's isNull is true for an absent key as well as an explicit null, so either
			// case becomes "".
			String pnum = response.json.isNull("phone_num") ? "" : response.json.getString("phone_num");
			String pinfo = response.json.isNull("phone_num_info") ? "" : response.json.getString("phone_num_info");
			// A missing "service_time_info" throws here, before any assignment, so all three
			// ServiceContact values stay unchanged.
			String info = response.json.getString("service_time_info");
			// Phone and display text are replaced only as a pair; if either is empty, both keep
			// their previous values.
			if (!TextUtils.isEmpty(pnum) && !TextUtils.isEmpty(pinfo)) {
				ServiceContact.phone = pnum;
				ServiceContact.phoneDisplay = pinfo;
			}
			if(!TextUtils.isEmpty(info)){
				ServiceContact.serviceHours = info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
