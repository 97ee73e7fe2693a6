/*
 * Captures ResponseWrapper<Network> so Jackson can decode connectNetwork's reply with its generic
 * type.
 */
package com.teldarel.app.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teldarel.app.api.models.Network;
import com.teldarel.app.api.models.ResponseWrapper;

class NetworkConnectType extends TypeReference<ResponseWrapper<Network>> {}
