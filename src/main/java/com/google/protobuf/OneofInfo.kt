package com.google.protobuf

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.StickerType
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner

object OneofInfo {

    /**
     * Builds the Snapchat invite settings from a remote config entry, with a fresh object on each
     * call.
     */
    @JvmStatic
    fun map(source: ConfigForceSnapchatInviteSettings): ForceInviteSettings.Snapchat {
        // message and cta pass through TextFormatEscaper, and the other text fields through
        // `WireFormat$1`. branchHed is filled from htmlTitle, not from a field of the same name.
        // activityImageUrl is built from activityImageName plus a .png suffix, while the avatar
        // and og image values are copied unchanged. A missing background color falls back to
        // black, and missing message and arrow colors fall back to white.
        return ForceInviteSettings.Snapchat(
            type = StickerType.instanceByType(source.type),
            campaign = source.campaign,
            message = TextFormatEscaper.map(source.message),
            ogTitle = `WireFormat$1`.map(source.ogTitle),
            ogDescription = `WireFormat$1`.map(source.ogDescription),
            ogImageUrl = source.ogImage,
            alertTitle = `WireFormat$1`.map(source.alertTitle),
            alertMessage = `WireFormat$1`.map(source.alertMessage),
            alertCta = `WireFormat$1`.map(source.alertCta),
            alertClose = `WireFormat$1`.map(source.alertClose),
            branchTitle = `WireFormat$1`.map(source.branchTitle),
            branchDesc = `WireFormat$1`.map(source.branchDesc),
            branchCta = `WireFormat$1`.map(source.branchCta),
            branchHed = `WireFormat$1`.map(source.htmlTitle),
            cta = TextFormatEscaper.map(source.cta),
            activityImage = source.activityImageName,
            activityImageUrl = "https://assets.example/img/${source.activityImageName}.png",
            avatarImageUrl = source.avatarImageName,
            backgroundColor = source.backgroundColor ?: "#000000",
            messageColor = source.messageColor ?: "#FFFFFF",
            arrowColor = source.arrowColor ?: "#FFFFFF",
            ctaColor = source.ctaColor ?: "#FFFFFFF"
        )
    }

    /**
     * Wraps the owner's annotations lazily; each call makes a new wrapper.
     */
    @JvmStatic
    fun LazyJavaResolverContext.resolveAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations =
        LazyJavaAnnotations(this, annotationsOwner, false)
}
