package com.teldarel.app.data.models;

import com.teldarel.app.ContactAction;
import com.teldarel.app.api.ApiFormParams;
import com.teldarel.app.api.models.ContactInfo;

/**
 * One contact info entry of a user's details (an email, phone, website or handle).
 */
public interface IContactInfo extends IEntity {

    String getValue();

    void setValue(String value);

    String getType();

    void setType(String type);

    /**
     * The visibility flags are Boolean objects, so each may be null as well as true or false.
     */
    Boolean getIsContactVisible();

    void setIsContactVisible(Boolean isContactVisible);

    Boolean getIsPublicVisible();

    void setIsPublicVisible(Boolean isPublicVisible);

    Boolean getIsEmailSignatureVisible();

    void setIsEmailSignatureVisible(Boolean isEmailSignatureVisible);

    /**
     * Local id of the user details row this entry belongs to.
     */
    Long getUserDetailsId();

    void setUserDetailsId(Long userDetailsId);

    /**
     * @return The kind of entry, which also names its value in the API
     */
    ContactAction contactInfoType();

    void fromApiResponse(ContactInfo apiResponse, long lastSynced);

    boolean valueEquals(String matchingValue);

    boolean isValidValue();

    ApiFormParams toApiPayload();
}
