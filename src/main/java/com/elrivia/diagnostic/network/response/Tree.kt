/*
 * Describes one post as its JSON carries it, with Gson mapping each snake_case key to a camelCase
 * property through its SerializedName annotation. It bundles author details, role and ban flags,
 * the body, the like count, a liked flag and a Permission object.
 */
package com.elrivia.diagnostic.network.response

import com.google.gson.annotations.SerializedName

data class Tree(
    @SerializedName("post_id")
    val postID: Int,
    @SerializedName("profile_post_id")
    val profilePostID: Int,
    @SerializedName("user_id")
    val userID: Int,
    @SerializedName("username")
    val userName: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("is_staff")
    val isStaff: Boolean,
    @SerializedName("is_admin")
    val isAdmin: Boolean,
    @SerializedName("is_vip")
    val isVip: Boolean,
    @SerializedName("is_banned")
    val isBanned: Boolean,
    @SerializedName("post_date")
    val postDate: Int,
    @SerializedName("post_body")
    val postBody: String,
    @SerializedName("post_like_count")
    val postLikeCount: Int,
    @SerializedName("post_is_liked")
    val postIsLiked: Boolean,
    @SerializedName("permissions")
    val permission: Permission,
)
