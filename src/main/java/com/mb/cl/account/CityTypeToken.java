/*
 * Captures List<CityEntity> as a runtime type so Gson can build the city list.
 */
package com.mb.cl.account;

import com.google.gson.reflect.TypeToken;
import com.mb.cl.bizmodel.CityEntity;

import java.util.List;

class CityTypeToken extends TypeToken<List<CityEntity>> {}
