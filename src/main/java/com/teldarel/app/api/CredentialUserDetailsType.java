/*
 * Captures ResponseWrapper<ApiUserDetails> for Jackson when user details are fetched with
 * Basic-auth credentials.
 */
package com.teldarel.app.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teldarel.app.api.models.ApiUserDetails;
import com.teldarel.app.api.models.ResponseWrapper;

class CredentialUserDetailsType extends TypeReference<ResponseWrapper<ApiUserDetails>> {}
