/*
 * Ordinals serve as list view types; the constant count is the view type count.
 */
package com.teldarel.app.fragments;

enum ContentType {
    
    HEADER,
    CONTENT_AVATAR,
    CONTENT_USER_INFO,
    CONTENT_BLURB,
    CONTENT_ORGANIZATION
}
