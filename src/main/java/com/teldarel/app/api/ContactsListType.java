/*
 * Jackson TypeReference keeping ResponseWrapper<Contacts> generic for getTeamMembers' typed
 * decoding.
 */
package com.teldarel.app.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teldarel.app.api.models.Contacts;
import com.teldarel.app.api.models.ResponseWrapper;

class ContactsListType extends TypeReference<ResponseWrapper<Contacts>> {}
