/*
 * Environment holds fixed app settings in the nested RemoteConfig object, and every property is a
 * getter that returns a literal, so each read gives the same value and no call order or shared
 * state matters. The values are boolean flags, numeric thresholds in minutes, seconds or days,
 * plain URLs, and JSON text that callers must parse themselves. The JSON values are objects or
 * arrays, and several of them hold their own URLs and per-language labels.
 */
package app.sybelio.android.core.environment

object Environment {
    object RemoteConfig {
        val newPushMethodEnabled: Boolean
            get() = false
        val publicCheckinsActive: Boolean
            get() = false
        val showShareSnapchatForce2: Boolean
            get() = false
        val ignorePushPermissionLayer: Boolean get() = true
        /**
         * A JSON object of boolean switches plus a "listStyle" string; among the switches only
         * postActivityButtonActive and addMorePhotosButtonActive are true.
         */
        val meConfig: String get() = "{\"specialStatusActive\":false,\"listStyle\":\"list\",\"friendRankScreenActive\":false,\"checkinsStatsActive\":false,\"meStatsActive\":false,\"postActivityButtonActive\":true,\"addMorePhotosButtonActive\":true}"
        /**
         * Measured in minutes, unlike the session lengths further down, which are in seconds.
         */
        val checkinPushThresholdMinutes: Long
            get() = 30

        // MARK: - Flags
        val ignoreLocationPermissionLayer: Boolean get() = true

        val drinkRequestUrl: String
            get() = "https://feedback-board.example/b/drinks/?filterSort=top"
        val featureRequestUrl: String
            get() = "https://feedback-board.example/b/beer-buddy/?filterSort=top"
        val teaserImageUrl: String
            get() = "https://firebasestorage.googleapis.com/v0/b/example-project-a.appspot.com/o/splashscreen%2Fdark_logo.png?alt=media&token=YOUR_STORAGE_TOKEN"
        val importContactsInfoImageUrl: String
            get() = "https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/ui%2Ffriends8%20(1).png?alt=media&token=YOUR_STORAGE_TOKEN"
        val privacyUrl: String
            get() = "https://www.iubenda.com/privacy-policy/49691212"
        val termsUrl: String
            get() = "https://www.iubenda.com/terms-and-conditions/49691212"
        val activities: String
            get() = ""
        val translations: String
            get() = ""
        val geekUsers: String
            get() = ""
        val nonCheckedinDefaultReplies: String
            get() = ""
        val forceNonSnapchatSetting: String
            get() = ""
        val forceNonSnapchatSetting2: String
            get() = ""
        val checkinLottieUrl: String
            get() = "https://firebasestorage.googleapis.com/v0/b/example-project-a.appspot.com/o/lottie%2F7155-confetti.json?alt=media&token=YOUR_STORAGE_TOKEN"

        /**
         * A JSON array of five entries, each with a type, a buttonText map keyed by language code
         * and a url. Only "en" appears in all five buttonText maps, so a lookup by another
         * language code can find no label. The bug-report url holds bracketed tokens such as
         * [userid] and [lang] that a caller has to replace before opening it.
         */
        val settingsForm: String
            get() = "[{\"type\":\"reportBug\",\"buttonText\":{\"en\":\"🚀 Suggest a new feature\"},\"url\":\"https://feedback-board.example/b/wanna-feature-requests/?filterStatus=open\"},{\"type\":\"reportBug\",\"buttonText\":{\"en\":\"🙋‍♀️ Suggest a new activity\"},\"url\":\"https://feedback-board.example/b/wanna-activity-requests/?filterStatus=open\"},{\"type\":\"reportBug\",\"buttonText\":{\"en\":\"⚒️ Report a bug\",\"de\":\"⚒️ Einen Fehler melden\",\"nl\":\"⚒️ Meld een bug\",\"fr\":\"⚒️ Signaler un bogue\",\"pt\":\"⚒️ Reportar um erro\",\"es\":\"⚒️ Reportar un error\",\"it\":\"⚒️ Segnala un bug\",\"no\":\"⚒️ Rapporter en feil\",\"fi\":\"⚒️ Ilmoita virheestä\",\"se\":\"⚒️ Rapportera ett fel\",\"pl\":\"⚒️ Zgłosić błąd\"},\"url\":\"https://forms.example/to/FORM_ID?userid=[userid]&name=[name]&os=[os]&version=[version]&searchId=[searchid]&lang=[lang]&fcmtoken=[fcmtoken]\"},{\"type\":\"privacy\",\"buttonText\":{\"en\":\"Privacy policy\",\"de\":\"Datenschutzbestimmungen\",\"nl\":\"Privacybeleid\",\"fr\":\"Politique de confidentialité\",\"pt\":\"Política de privacidade\",\"es\":\"Política de privacidad\",\"it\":\"Informativa sulla privacy\",\"no\":\"Retningslinjer for personvern\",\"fi\":\"Tietosuojakäytäntö\",\"se\":\"Integritetspolicy\",\"pl\":\"Polityka prywatności\"},\"url\":\"https://www.iubenda.com/privacy-policy/60320902\"},{\"type\":\"terms\",\"buttonText\":{\"en\":\"Terms of service\",\"de\":\"AGBs\",\"nl\":\"Algemene voorwaarden\",\"fr\":\"Conditions d'utilisation\",\"pt\":\"Termos\",\"es\":\"Condiciones\",\"it\":\"Termini\",\"no\":\"Vilkår for bruk\",\"fi\":\"Palveluehdot\",\"se\":\"Användarvillkor\",\"pl\":\"Warunki świadczenia usług\"},\"url\":\"https://www.iubenda.com/terms-and-conditions/60320902\"}]"
        /**
         * A bare file name without an extension, so whatever loads the sticker must resolve it to
         * an actual resource.
         */
        val snapchatShareStickerFileName: String
            get() = "snap_share_b"
        val autoCheckinEnabled: Boolean
            get() = true
        val shareText: String
            get() = "Are you my drinking buddy? Click here:"
        /**
         * 14400 seconds is 4 hours.
         */
        val drinkSessionSeconds: Long
            get() = 14400
        /**
         * 36000 seconds is 10 hours, so a check-in session lasts 6 hours longer than a drink
         * session.
         */
        val checkinSessionSeconds: Long
            get() = 36000

        // Sent friend request count above which suggested friends are no longer shown
        val disableSuggestedFriendsWhenSentFriendRequestCountIsAbove: Long
            get() = 40
        /**
         * Measured in days, while the neighbouring durations are in seconds.
         */
        val forceSnapchatInviteThresholdInDays: Long
            get() = 30
        /**
         * 60 * 60 * 24 gives 86400 seconds, which is one day.
         */
        val photoLifetimeSeconds: Long
            get() = 60 * 60 * 24
        /**
         * Declared as Long like the other counts, so callers comparing it with an Int list size
         * must convert one side.
         */
        val maxFriendSuggestions: Long get() = 10

        /**
         * A JSON object of sign-up methods where only "phone" is true.
         */
        val signupButtonConfig: String
            get() = "{\"snapchat\":false,\"snapchatSMS\":false,\"apple\":false,\"mail\":false,\"phone\":true,\"alternativeSignups\":false}"
        /**
         * A JSON array of five tab names; the uneven spaces after the commas do not matter to a
         * JSON parser.
         */
        val tabBarItems: String
            get() = "[\"home\",\"map\", \"checkin\", \"chat\", \"me\"]"
        /**
         * Returns its own property name as the string value.
         */
        val quickCheckinAction: String
            get() = "quickCheckinAction"
        /**
         * A JSON array of five tab entries whose types are dating, datingLikes, home, chat and me,
         * which is a different set from tabBarItems. Each entry's English title is a single space,
         * and its colors are eight-digit hex strings.
         */
        val tabBarConfig: String get() = "[{\"type\":\"dating\",\"iconUrl\":\"https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/icon%2Ffire.png?alt=media&token=YOUR_STORAGE_TOKEN\",\"title\":{\"en\":\" \"},\"darkModeColor\":\"#fa5164ff\",\"lightModeColor\":\"#fa5164ff\",\"inactiveColor\":\"#bbc2ceff\"},{\"type\":\"datingLikes\",\"iconUrl\":\"https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/icon%2Fstar.png?alt=media&token=YOUR_STORAGE_TOKEN\",\"title\":{\"en\":\" \"},\"darkModeColor\":\"#f9c97dff\",\"lightModeColor\":\"#f9c97dff\",\"inactiveColor\":\"#bbc2ceff\"},{\"type\":\"home\",\"iconUrl\":\"https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/icon%2Fgroups-new.png?alt=media&token=YOUR_STORAGE_TOKEN\",\"title\":{\"en\":\" \"},\"darkModeColor\":\"#fa5164ff\",\"lightModeColor\":\"#fa5164ff\",\"inactiveColor\":\"#bbc2ceff\"},{\"type\":\"chat\",\"iconUrl\":\"https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/icon%2Fchat.png?alt=media&token=YOUR_STORAGE_TOKEN\",\"title\":{\"en\":\" \"},\"darkModeColor\":\"#fa5164ff\",\"lightModeColor\":\"#fa5164ff\",\"inactiveColor\":\"#bbc2ceff\"},{\"type\":\"me\",\"iconUrl\":\"https://firebasestorage.googleapis.com/v0/b/example-project-b.appspot.com/o/icon%2Fprofile2.png?alt=media&token=YOUR_STORAGE_TOKEN\",\"title\":{\"en\":\" \"},\"darkModeColor\":\"#fa5164ff\",\"lightModeColor\":\"#fa5164ff\",\"inactiveColor\":\"#bbc2ceff\"}]"

        val searchVisible: Boolean get() = true

        // MARK: - Photos
        val photoSettings: String
            get() = "{\"width\":1080,\"height\":1920,\"jpegCompression\":0.2}"
    }
}
