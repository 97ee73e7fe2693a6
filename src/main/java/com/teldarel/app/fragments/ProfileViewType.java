/*
 * View types for the profile list; their ordinals serve as the adapter's view type ids.
 */
package com.teldarel.app.fragments;

enum ProfileViewType {
    HEADER, CONTENT_PHONE, CONTENT_EMAIL, CONTENT_WEBSITE, CONTENT_NETWORK
}
