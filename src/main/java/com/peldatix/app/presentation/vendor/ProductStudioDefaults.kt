/*
 * Holds fixed reference data for a product editor: target-market countries, nine preset
 * categories, colour swatches and size lists, plus lookups keyed by category id. The ids 1 to 9 in
 * PRESET_CATEGORIES are the same keys that getSizesForCategory and getCategoryAttributes branch
 * on, so adding or renumbering a category means updating all three places. Each value is built
 * once, when the object is first accessed, and exposed as a read-only list. TARGET_MARKETS and
 * searchCountries both read ALL_WORLD_COUNTRIES, so its order and contents drive them.
 */
package com.peldatix.app.presentation.vendor

object ProductStudioDefaults {

    /**
     * Order matters here: TARGET_MARKETS takes a fixed-length prefix of this list, so inserting an
     * entry before Lebanon changes which countries it holds. Only the SA and SO entries pass a
     * sixth argument, true; every other entry relies on the TargetMarketCountry constructor's
     * default for that parameter.
     */
    val ALL_WORLD_COUNTRIES: List<TargetMarketCountry> = listOf(
        // 1. GCC & Middle East
        TargetMarketCountry("SA", "المملكة العربية السعودية", "Saudi Arabia", "🇸🇦", "SAR", true),
        TargetMarketCountry("AE", "الإمارات العربية المتحدة", "United Arab Emirates", "🇦🇪", "AED"),
        TargetMarketCountry("KW", "دولة الكويت", "Kuwait", "🇰🇼", "KWD"),
        TargetMarketCountry("QA", "دولة قطر", "Qatar", "🇶🇦", "QAR"),
        TargetMarketCountry("BH", "مملكة البحرين", "Bahrain", "🇧🇭", "BHD"),
        TargetMarketCountry("OM", "سلطنة عمان", "Oman", "🇴🇲", "OMR"),
        TargetMarketCountry("YE", "الجمهورية اليمنية", "Yemen", "🇾🇪", "YER"),
        TargetMarketCountry("JO", "المملكة الأردنية الهاشمية", "Jordan", "🇯🇴", "JOD"),
        TargetMarketCountry("EG", "جمهورية مصر العربية", "Egypt", "🇪🇬", "EGP"),
        TargetMarketCountry("IQ", "جمهورية العراق", "Iraq", "🇮🇶", "IQD"),
        TargetMarketCountry("LB", "الجمهورية اللبنانية", "Lebanon", "🇱🇧", "USD"),

        // 2. Horn of Africa
        TargetMarketCountry("SO", "جمهورية الصومال", "Somalia", "🇸🇴", "USD", true),
        TargetMarketCountry("SL", "أرض الصومال", "Somaliland", "🟢", "SLSH"),
        TargetMarketCountry("DJ", "جمهورية جيبوتي", "Djibouti", "🇩🇯", "DJF"),
        TargetMarketCountry("ET", "جمهورية إثيوبيا", "Ethiopia", "🇪🇹", "ETB"),
        TargetMarketCountry("KE", "جمهورية كينيا", "Kenya", "🇰🇪", "KES"),
        TargetMarketCountry("SD", "جمهورية السودان", "Sudan", "🇸🇩", "SDG"),

        // 3. North Africa
        TargetMarketCountry("MA", "المملكة المغربية", "Morocco", "🇲🇦", "MAD"),
        TargetMarketCountry("DZ", "الجمهورية الجزائرية", "Algeria", "🇩🇿", "DZD"),
        TargetMarketCountry("TN", "الجمهورية التونسية", "Tunisia", "🇹🇳", "TND"),
        TargetMarketCountry("LY", "دولة ليبيا", "Libya", "🇱🇾", "LYD"),

        // 4. The West (Europe & North America)
        TargetMarketCountry("US", "الولايات المتحدة الأمريكية", "United States", "🇺🇸", "USD"),
        TargetMarketCountry("GB", "المملكة المتحدة", "United Kingdom", "🇬🇧", "GBP"),
        TargetMarketCountry("TR", "الجمهورية التركية", "Turkey", "🇹🇷", "USD"),
        TargetMarketCountry("FR", "الجمهورية الفرنسية", "France", "🇫🇷", "EUR"),
        TargetMarketCountry("DE", "جمهورية ألمانيا الاتحادية", "Germany", "🇩🇪", "EUR"),
        TargetMarketCountry("IT", "الجمهورية الإيطالية", "Italy", "🇮🇹", "EUR"),
        TargetMarketCountry("ES", "مملكة إسبانيا", "Spain", "🇪🇸", "EUR"),
        TargetMarketCountry("CH", "الاتحاد السويسري", "Switzerland", "🇨🇭", "CHF"),

        // 5. The Far East (Asia)
        TargetMarketCountry("CN", "جمهورية الصين الشعبية", "China", "🇨🇳", "USD"),
        TargetMarketCountry("JP", "دولة اليابان", "Japan", "🇯🇵", "USD"),
        TargetMarketCountry("IN", "جمهورية الهند", "India", "🇮🇳", "USD")
    )

    /**
     * take(11) yields the eleven entries of the first block, SA through LB. If the source list
     * ever had fewer than eleven entries, take would return all of them without throwing.
     */
    val TARGET_MARKETS = ALL_WORLD_COUNTRIES.take(11)

    /**
     * Ids run 1L to 9L with no gaps, matching the explicit branches of the lookup functions below;
     * ids 5, 6, 7 and 9 get only the generic brand/origin attributes. Every entry except id 9
     * passes a path under /media/categories/ as its last argument; id 9 passes null, so code
     * reading that field must handle a missing value.
     */
    val PRESET_CATEGORIES: List<StudioCategory> = listOf(
        StudioCategory(
            1L,
            "Luxury Watches",
            "الساعات الفاخرة",
            "Luxury Watches", "💎",
            listOf("ساعات كلاسيكية", "ساعات غوص ورياضة", "مجوهرات وألماس", "أقلام وإكسسوارات فاخرة"),
            "/media/categories/luxury_watches.png"
        ),
        StudioCategory(
            2L,
            "Designer Bags",
            "الحقائب الفاخرة",
            "Designer Bags", "👜",
            listOf("حقائب يد أصلية", "أحذية فاخرة", "أزياء نسائية", "أزياء رجالية", "أحزمة وإكسسوارات"),
            "/media/categories/designer_bags.png"
        ),
        StudioCategory(
            3L,
            "Fine Jewelry",
            "المجوهرات الراقية",
            "Fine Jewelry", "✨",
            listOf("ألماس وأحجار كريمة", "ذهب عيار 18 و 24", "أساور وخواتم ملكية", "أطقم مناسبات فاخرة"),
            "/media/categories/fine_jewelry.png"
        ),
        StudioCategory(
            4L,
            "Premium Perfumes",
            "العطور الفاخرة",
            "Premium Perfumes", "✨",
            listOf("عطور نيش وفرنسية", "دهن عود وبخور", "عطور زيتية", "معطرات فاخرة"),
            "/media/categories/premium_perfumes.png"
        ),
        StudioCategory(
            5L,
            "Haute Couture",
            "الأزياء الراقية",
            "Haute Couture", "👗",
            listOf("فساتين سهرة ومناسبات", "عبايات وتصاميم خليجية", "بدل رسمية", "أزياء ومستحضرات ملكية"),
            "/media/categories/haute_couture.png"
        ),
        StudioCategory(
            6L,
            "Luxury Cars",
            "السيارات الفاخرة",
            "Luxury Cars", "🏎️",
            listOf("سيارات سوبر رياضية", "دفع رباعي فاخر SUV", "سيارات كهربائية VIP", "إكسسوارات وقطع خاصة"),
            "/media/categories/luxury_cars.png"
        ),
        StudioCategory(
            7L,
            "Yachts & Jets",
            "اليخوت والطيران الخاص",
            "Yachts & Jets", "🛥️",
            listOf("يخوت فاخرة", "قوارب سريعة", "طائرات خاصة ومروحيات", "معدات ملاحة بحرية"),
            "/media/categories/yachts_and_jets.png"
        ),
        StudioCategory(
            8L,
            "Smart Electronics",
            "الإلكترونيات الذكية",
            "Smart Electronics", "📱",
            listOf("هواتف آبل وسامسونج", "أجهزة لوحية وآيباد", "ساعات ذكية", "سماعات وملحقات"),
            "/media/categories/smart_electronics.png"
        ),
        StudioCategory(
            9L,
            "Wholesale Commodities & Raw Materials",
            "توريد السلع والمواد الخام بالجملة",
            "Wholesale Commodities", "📦",
            listOf("سلع استهلاكية بالجملة", "صمغ عربي ولبان طبيعي", "مواد خام صناعية", "تعبئة وتغليف تجاري"),
            null
        )
    )

    /**
     * Each swatch pairs a '#' plus six-hex-digit RGB string, with no alpha component, with an
     * Arabic and an English label.
     */
    val PRESET_PALETTES: List<ColorSwatchItem> = listOf(
        ColorSwatchItem("#000000", "أسود ملكي", "Royal Black"),
        ColorSwatchItem("#FFFFFF", "أبيض ناصع", "Pure White"),
        ColorSwatchItem("#D4AF37", "ذهبي بريميوم", "Luxury Gold"),
        ColorSwatchItem("#0F172A", "كحلي داكن", "Midnight Navy"),
        ColorSwatchItem("#059669", "زمردي فاخر", "Emerald Green"),
        ColorSwatchItem("#DC2626", "أحمر قرمزي", "Crimson Red"),
        ColorSwatchItem("#F5F5DC", "بيج كلاسيك", "Classic Beige"),
        ColorSwatchItem("#7C3AED", "أرجواني ملكي", "Royal Purple"),
        ColorSwatchItem("#64748B", "رمادي تيتانيوم", "Titanium Gray"),
        ColorSwatchItem("#B45309", "برونزي / هافان", "Bronze Amber"),
        ColorSwatchItem("#E0E7FF", "أزرق سماوي", "Sky Blue"),
        ColorSwatchItem("#EC4899", "وردي راقي", "Blush Pink")
    )

    /**
     * Holds the same values as the category 2 branch of getSizesForCategory, but the two lists are
     * separate literals, so editing one does not change the other.
     */
    val PRESET_SIZES = listOf("XS", "S", "M", "L", "XL", "XXL", "3XL")
    /**
     * Shoe sizes are kept as strings from 38 to 46; no branch of getSizesForCategory returns this
     * list.
     */
    val PRESET_SHOE_SIZES = listOf("38", "39", "40", "41", "42", "43", "44", "45", "46")

    fun searchCountries(query: String): List<TargetMarketCountry> {
        // Trimming first makes a whitespace-only query count as empty, so it returns the whole
        // country list rather than no matches.
        val qLower = query.trim().lowercase()
        if (qLower.isEmpty()) return ALL_WORLD_COUNTRIES
        // Matches a case-insensitive substring in the code, the Arabic name or the English name.
        // Example: " KE " becomes "ke", which returns Kenya through its code and Turkey because
        // "turkey" contains "ke". Lowercasing leaves Arabic text unchanged, since Arabic script
        // has no case.
        return ALL_WORLD_COUNTRIES.filter {
            it.code.lowercase().contains(qLower) ||
            it.nameAr.lowercase().contains(qLower) ||
            it.nameEn.lowercase().contains(qLower)
        }
    }

    /**
     * Each call builds a new list from the id. Any id without a branch, including 0 and negative
     * values, falls through to the short S to XL list.
     */
    fun getSizesForCategory(categoryId: Long): List<String> = when (categoryId) {
        1L -> listOf("36mm", "38mm", "40mm", "41mm", "42mm", "44mm", "45mm")
        2L -> listOf("XS", "S", "M", "L", "XL", "XXL", "3XL")
        3L -> listOf("30ml", "50ml", "75ml", "100ml", "200ml", "16cm", "17cm", "18cm", "19cm")
        4L -> listOf("30ml", "50ml", "75ml", "100ml")
        5L -> listOf("50g", "100g", "150ml", "250ml", "XS", "S", "M", "L", "XL", "XXL")
        6L -> listOf("قياسي (Standard)", "مخصص (Custom VIP)")
        7L -> listOf("قياسي (Standard)", "مواصفات خاصة (Bespoke)")
        8L -> listOf("128GB", "256GB", "512GB", "1TB")
        9L -> listOf("100 كجم", "500 كجم", "1 طن", "حاوية 20 قدم", "حاوية 40 قدم")
        else -> listOf("S", "M", "L", "XL")
    }

    // Overload for String IDs; non-numeric IDs fall back to category 2
    fun getSizesForCategory(categoryId: String): List<String> {
        // toLongOrNull does not trim, so "8" gives the storage sizes of category 8, while " 8" or
        // "abc" fails to parse and gives category 2's clothing sizes. A numeric string with no
        // branch, such as "42", still reaches the Long overload's else list.
        val longId = categoryId.toLongOrNull() ?: 2L
        return getSizesForCategory(longId)
    }

    /**
     * Returns the extra form fields for a category. Each field carries a key, Arabic and English
     * labels and a type string; only "SELECT" fields pass an option list here, while "NUMBER" and
     * "TEXT" fields rely on the constructor's default for it.
     */
    fun getCategoryAttributes(categoryId: Long): List<CategoryAttributeField> = when (categoryId) {
        // Category 1 mixes three fixed-choice fields with one numeric field, dial_size.
        1L -> listOf(
            CategoryAttributeField("movement", "نوع الحركة", "Movement", "SELECT", listOf("أوتوماتيك سويسري", "كوارتز دقيق", "يدوي كلاسيكي")),
            CategoryAttributeField("case_material", "مادة الهيكل", "Case Material", "SELECT", listOf("ستانلس ستيل 316L", "ذهب عيار 18", "تيتانيوم", "سيراميك")),
            CategoryAttributeField("water_resistance", "مقاومة الماء", "Water Resistance", "SELECT", listOf("30 متر (3 ATM)", "50 متر (5 ATM)", "100 متر (10 ATM)", "300 متر (غوص)")),
            CategoryAttributeField("dial_size", "قطر الميناء (مم)", "Dial Size (mm)", "NUMBER")
        )
        2L -> listOf(
            CategoryAttributeField("material", "الخامة الأساسية", "Material", "SELECT", listOf("جلد طبيعي 100%", "حرير خالص", "قطن مصري فاخر", "كشمير", "قماش كانفاس")),
            CategoryAttributeField("gender", "الفئة المستهدفة", "Gender", "SELECT", listOf("للجنسين (Unisex)", "نسائي", "رجالي")),
            CategoryAttributeField("season", "الموسم", "Season", "SELECT", listOf("كافة المواسم", "صيف 2026", "شتاء 2026"))
        )
        // Categories 3 and 4 share one attribute list, so a change here affects both.
        3L, 4L -> listOf(
            CategoryAttributeField("concentration", "النوع / التركيز", "Type / Concentration", "SELECT", listOf("Extrait de Parfum (الأعلى تركيزاً)", "Eau de Parfum (EDP)", "دهن عود نقي", "ذهب وألماس معتمد")),
            CategoryAttributeField("volume_ml", "الحجم / الوزن", "Volume / Weight", "SELECT", listOf("30 ml", "50 ml", "100 ml", "جرامات ذهب")),
            CategoryAttributeField("fragrance_family", "التصنيف والمنشأ", "Classification & Origin", "SELECT", listOf("شرقي وعنبر", "خشبي وعود", "أوروبي فاخر", "سويسري أصلي"))
        )
        // Category 8's storage options mirror its size list in getSizesForCategory but use a
        // different format ("128 GB" against "128GB"), so the two strings do not compare equal.
        8L -> listOf(
            CategoryAttributeField("storage", "سعة التخزين", "Storage", "SELECT", listOf("128 GB", "256 GB", "512 GB", "1 TB")),
            CategoryAttributeField("ram", "الذاكرة العشوائية (RAM)", "RAM", "SELECT", listOf("8 GB", "12 GB", "16 GB")),
            CategoryAttributeField("warranty", "مدة الضمان", "Warranty", "SELECT", listOf("ضمان سنتين دولي", "ضمان سنة محلي", "ضمان متجر PELDATIX المعتمد"))
        )
        else -> listOf(
            CategoryAttributeField("brand", "الماركة / المصنّع", "Brand", "TEXT"),
            CategoryAttributeField("origin", "بلد المنشأ", "Origin", "TEXT")
        )
    }
}
