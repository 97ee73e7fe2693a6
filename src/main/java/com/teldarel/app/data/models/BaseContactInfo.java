/*
 * Supplies the behaviour shared by contact-info entities on top of their accessors. It copies a
 * ContactInfo API model into the entity, turns nullable type and visibility fields into plain
 * values, and builds the form payload, which toString also renders as JSON. Subclasses provide
 * contactInfoType(), which picks the payload key and the launch action.
 */
package com.teldarel.app.data.models;

import android.app.Activity;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.teldarel.app.JsonMapper;
import com.teldarel.app.api.ApiFormParams;
import com.teldarel.app.api.models.ContactInfo;

public abstract class BaseContactInfo extends BaseEntity implements IContactInfo {

    @Override
    public String toString() {
        // A JsonProcessingException leaves this empty, so the result then starts with "; "
        // followed by the BaseEntity fields.
        String str = "";
        try {
            str += JsonMapper.toJson(toApiPayload());
        } catch (JsonProcessingException e) {
            // Serialization failure leaves the payload part empty
        }
        return str + "; " + super.toString();
    }

    @Override
    public void fromApiResponse(ContactInfo apiResponse, long lastSynced) {
        // getId() is unboxed here, so a response without an id throws NullPointerException before
        // any field is set.
        setOid(apiResponse.getId().longValue());
        setValue(apiResponse.getValue());
        setType(apiResponse.getType());
        setIsContactVisible(apiResponse.getContact_visible());
        setIsEmailSignatureVisible(apiResponse.getEmail_signature_visible());
        setIsPublicVisible(apiResponse.getPublic_visible());
        // Stamping synced makes getLastSynced equal this time, so requiresUpdateToRemote stays
        // false until updated moves past it.
        setSynced(lastSynced);
    }

    @Override
    public boolean valueEquals(String matchingValue) {
        // Comparison ignores case, so "Abc" matches "aBC"; a null value matches only a null
        // argument.
        return this.getValue() == null ?
                matchingValue == null :
                this.getValue().equalsIgnoreCase(matchingValue);
    }

    @Override
    public boolean isValidValue() {
        return !TextUtils.isEmpty(getValue());
    }

    @Override
    public void cascadingDelete() {
        delete();
    }

    /**
     * A null type becomes "" here, and the three visibility getters below turn null into false, so
     * the payload carries no nulls for these fields.
     */
    public String getResolvedType() {
        return getType() != null ? getType() : "";
    }

    public boolean getResolvedIsContactVisible() {
        return getIsContactVisible() != null && getIsContactVisible();
    }

    public boolean getResolvedIsPublicVisible() {
        return getIsPublicVisible() != null && getIsPublicVisible();
    }

    public boolean getResolvedIsEmailSignatureVisible() {
        return getIsEmailSignatureVisible() != null && getIsEmailSignatureVisible();
    }

    public boolean actionOnValue(Activity activity) {
        return contactInfoType().launch(activity, getValue());
    }

    @Override
    public ApiFormParams toApiPayload() {
        // The value's key comes from contactInfoType().type, so each subclass posts its value
        // under its own field name; the other four keys are fixed.
        return ApiFormParams.create(5)
                .add(contactInfoType().type, getValue())
                .add("type", getResolvedType())
                .add("public_visible", Boolean.valueOf(getResolvedIsPublicVisible()))
                .add("contact_visible", Boolean.valueOf(getResolvedIsContactVisible()))
                .add("email_signature_visible", Boolean.valueOf(getResolvedIsEmailSignatureVisible()));
    }
}
