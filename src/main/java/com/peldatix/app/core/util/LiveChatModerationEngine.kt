package com.peldatix.app.core.util

object LiveChatModerationEngine {
    // Common banned curse words & insults
    private val ARABIC_PROFANITY_LIST = listOf(
        "كلب", "حمار", "حيوان", "غبي", "حقير", "سافل", "واطي", "قذر", "تافه",
        "ياكلب", "ياحمار", "ياحيوان", "ياغبي", "ياحقير", "ياسافل", "ياواطي", "ياتافه",
        "زبالة", "قمامة", "نذل", "شحات", "متخلف", "منحط", "فاشل", "شرموط", "شرموطة", "قحبة",
        "منيوك", "عرص", "ديوث", "لوطي", "خول", "ابن الكلب", "ابن الحمار", "ابن الحرام",
        "ابن الشرموطة", "ابن القحبة", "كس", "طيز", "زب", "زبك", "كسك", "طيزك", "مكوة",
        "شرمطة", "عاهر", "عاهرة", "ساقط", "ساقطة", "فاسق", "فاجر", "فاجرة", "لعنة", "ملعون",
        "يلعن", "يلعنك", "الله يلعن", "يلعن ابوك", "يلعن امك", "يلعن شرفك", "تفو", "تفوه", "تبا لك",
        "انعل", "ينعل", "ينعلك", "نيك", "منيك", "تناك", "ينيك", "طز", "طز فيك", "كسمك", "كسم", "طحلب",
        "جحش", "ثور", "سرسري", "بلطجي", "صايع", "داشر", "لوفر", "قواد", "قوادة", "قحاب", "زامل",
        "حواي", "شلايتي", "حقارة", "نصاب", "حرامي", "سارق", "كذاب", "دجال", "منافق"
    )

    private val ENGLISH_PROFANITY_LIST = listOf(
        "fuck", "fucking", "fucker", "shit", "bitch", "bastard", "asshole", "dick", "pussy",
        "cunt", "slut", "whore", "cock", "motherfucker", "dumb", "stupid", "idiot",
        "nigger", "nigga", "fag", "faggot", "bullshit", "scam", "scammer", "hate"
    )

    /**
     * Normalizes Arabic text by removing Tashkeel (vowels), Tatweel, and unifying Alif/Hamza forms
     */
    fun normalizeText(input: String): String {
        if (input.isBlank()) return ""
        var normalized = input
        
        // Remove Tashkeel (Harakat: FATHATAN, DAMMATAN, KASRATAN, FATHA, DAMMA, KASRA, SHADDA, SUKUN)
        normalized = normalized.replace(Regex("[\u064B-\u0652\u0640]"), "")
        
        // Unify Alif/Hamza forms
        normalized = normalized.replace(Regex("[أإآ]"), "ا")
        
        // Unify Ya/Alif Maqsura
        normalized = normalized.replace("ى", "ي")
        
        // Unify Ta Marbuta to Ha
        normalized = normalized.replace("ة", "ه")
        
        // Strip any repeated characters excessively (e.g., "كلبببب" -> "كلبب")
        normalized = normalized.replace(Regex("(.)\\1{2,}"), "$1$1")

        return normalized.trim()
    }

    /**
     * Checks if the input text contains any banned words or insults.
     */
    fun containsProfanity(text: String): Boolean {
        if (text.isBlank()) return false
        val normalizedText = normalizeText(text)
        // The English check uses the raw text lowercased, not the normalized text, so letter runs
        // are not collapsed for it.
        val lowerText = text.lowercase()

        // Check Arabic banned words
        for (badWord in ARABIC_PROFANITY_LIST) {
            // Each entry goes through the same normalization as the input, so both sides compare
            // in one form. Entries with spaces keep their inner spaces. A two-letter entry counts
            // only as a word of its own, as it sits inside many clean words.
            val normalizedBadWord = normalizeText(badWord)
            if (Regex(wholeWordIfShort(normalizedBadWord, Regex.escape(normalizedBadWord)), RegexOption.IGNORE_CASE).containsMatchIn(normalizedText)) {
                return true
            }
        }

        // Check English profanity list
        for (badWord in ENGLISH_PROFANITY_LIST) {
            if (Regex("(?i)\\b${Regex.escape(badWord)}\\b").containsMatchIn(lowerText)) {
                return true
            }
        }

        return false
    }

    /**
     * Masks out any detected curse words with asterisks.
     */
    fun maskProfanity(text: String): String {
        if (text.isBlank()) return ""
        var sanitized = text

        // Mask original words directly
        for (badWord in ARABIC_PROFANITY_LIST) {
            // Arabic entries longer than two letters have no word boundaries, so any word that
            // contains one is masked too. Entries are replaced in list order, so a shorter entry
            // inside a longer one is masked first.
            val regex = Regex("(?i)" + wholeWordIfShort(normalizeText(badWord), arabicMaskPattern(badWord)))
            sanitized = sanitized.replace(regex, "***")
        }
        for (badWord in ENGLISH_PROFANITY_LIST) {
            // English entries are wrapped in word boundaries, so only whole words are masked, in
            // any letter case.
            val regex = Regex("(?i)\\b${Regex.escape(badWord)}\\b")
            sanitized = sanitized.replace(regex, "***")
        }

        return sanitized
    }

    // A two-letter entry's pattern matches only where no letter stands before or after it.
    private fun wholeWordIfShort(word: String, pattern: String): String =
        if (word.length <= 2) "(?<!\\p{L})$pattern(?!\\p{L})" else pattern

    // Matches an Arabic entry in raw text, allowing the forms that normalizeText unifies or strips.
    private fun arabicMaskPattern(word: String): String =
        normalizeText(word).map { c ->
            val cls = when (c) {
                'ا' -> "[اأإآ]"
                'ي' -> "[يى]"
                'ه' -> "[هة]"
                else -> Regex.escape(c.toString())
            }
            "(?:$cls[\u064B-\u0652\u0640]*)+"
        }.joinToString("")

    /**
     * Evaluates the message. If clean, returns the original text.
     * If profane, returns a masked replacement and a rejection reason.
     */
    fun validateMessage(text: String): ModerationResult {
        // Blank input counts as clean and is returned unchanged, without any masking.
        if (text.isBlank()) {
            return ModerationResult(true, text)
        }
        if (containsProfanity(text)) {
            // Masking runs only after detection finds a match. Clean text is returned without any
            // masking.
            val masked = maskProfanity(text)
            return ModerationResult(
                isClean = false,
                sanitizedText = masked,
                rejectionReason = "عذراً، يحتوي التعليق على كلمات غير لائقة تخالف إرشادات البث المباشر."
            )
        }
        return ModerationResult(true, text)
    }

    data class ModerationResult(
        val isClean: Boolean,
        val sanitizedText: String,
        val detectedWords: List<String> = emptyList(),
        val rejectionReason: String? = null
    )
}
