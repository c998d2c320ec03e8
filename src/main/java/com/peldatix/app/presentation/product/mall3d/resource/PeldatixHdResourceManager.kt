/*
 * Draws nine texture images on the device, saves them as PNG files in an app-private folder, and
 * reports progress as if they were being downloaded. downloadAndInstallHdPack runs the generators
 * one after another on the IO dispatcher. Before each generator it emits four progress states, and
 * it sets the two preference flags only after all nine files are saved. isHdPackInstalled and
 * isHdModeActive read those flags back and check the files on disk. setHdModeActive changes only
 * the user's choice. Every generator finishes in saveBitmap, which writes the file, deletes it if
 * the write fails, and recycles the bitmap.
 */
package com.peldatix.app.presentation.product.mall3d.resource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds no mutable fields of its own. All lasting state is the preferences file named below plus
 * the PNG files in the asset folder, so every method can be called from any thread or coroutine.
 */
object PeldatixHdResourceManager {
    /**
     * Every read and write in this object uses this one file with MODE_PRIVATE, so the flags set
     * by the installer are the same ones the checks read.
     */
    const val PREFS_NAME = "peldatix_mall_hd_prefs"
    /**
     * Written true only at the end of a fully successful install and never reset to false here.
     */
    const val KEY_HD_DOWNLOADED = "key_ultra_hd_downloaded"
    /**
     * The user's on/off choice. It is stored separately so that turning the mode off keeps the
     * files and the installed flag.
     */
    const val KEY_HD_ENABLED = "key_ultra_hd_enabled"

    // الحجم المعروض لحزمة الخامات HD - 128.5 ميجا بايت
    const val TOTAL_PACK_MB = 128.5f

    /**
     * Immutable snapshot handed to the progress callback. The failure report sets only
     * statusMessage, so the other fields keep their defaults: not downloading, progress 0, not
     * completed.
     */
    data class DownloadState(
        val isDownloading: Boolean = false,
        val progress: Float = 0f,
        val speedMbps: Float = 0f,
        val downloadedMb: Float = 0f,
        val totalMb: Float = TOTAL_PACK_MB,
        val isCompleted: Boolean = false,
        val statusMessage: String = "جاهز للتحميل"
    )

    /**
     * Reads the downloaded flag first. Only when that flag is true does it touch the disk, and
     * that disk check creates the asset folder as a side effect.
     */
    fun isHdPackInstalled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val isDownloaded = prefs.getBoolean(KEY_HD_DOWNLOADED, false)
        if (!isDownloaded) return false
        
        // تحقق من وجود جميع الملفات الأساسية على القرص
        val hdDir = getHdAssetDir(context)
        /**
         * These nine names must match, one for one, the file names written by the task list in
         * downloadAndInstallHdPack. If a name is added there but not here, the check passes
         * without that file; if a name is added here but not there, the check never passes.
         */
        val criticalFiles = listOf(
            "marble_carrara.png",
            "boutique_rolex.png",
            "boutique_chanel.png",
            "boutique_perfumes.png",
            "boutique_bugatti.png",
            "skylight_dome.png",
            "thobe_fabric.png",
            "abaya_fabric.png",
            "vip_face.png"
        )
        /**
         * The pack counts as installed only when the flag is set and every file exists. This
         * matters because a failed reinstall leaves an earlier flag set while a file is absent.
         */
        return criticalFiles.all { File(hdDir, it).exists() }
    }

    /**
     * True only when the user has not switched the mode off and isHdPackInstalled also holds, so a
     * missing file disables the mode even though the user enabled it.
     */
    fun isHdModeActive(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key reads as true, so a freshly installed pack is active until the user turns
        // it off.
        val isEnabled = prefs.getBoolean(KEY_HD_ENABLED, true) // مفعل افتراضياً بمجرد التحميل
        return isEnabled && isHdPackInstalled(context)
    }

    /**
     * Does not check whether the pack is installed. The write uses apply(), which is asynchronous,
     * so an immediate read through the same SharedPreferences instance already sees the new value.
     */
    fun setHdModeActive(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_HD_ENABLED, enabled)
            .apply()
    }

    /**
     * The folder lives under the app's internal filesDir, which keeps it out of other apps' reach.
     * The result of mkdirs is ignored, so a failed creation shows up later as a write error in
     * saveBitmap.
     */
    fun getHdAssetDir(context: Context): File {
        val dir = File(context.filesDir, "mall_hd_assets")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * --- تثبيت حزمة خامات HD (128.5 ميجا بايت) ---
     * يولّد الخامات محلياً بالرسم على Bitmap ويحفظها كملفات PNG، مع محاكاة تقدم وسرعة التحميل.
     */
    suspend fun downloadAndInstallHdPack(
        context: Context,
        onProgress: (DownloadState) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        // The directory is resolved once, and each lambda below captures it.
        val hdDir = getHdAssetDir(context)
        
        // Each pair holds the status text shown while that step's progress is reported, plus a
        // lambda that draws and saves one file. The lambdas do not suspend, so they run to
        // completion without cancellation points.
        val taskList = listOf(
            "تحميل خامات الرخام الإيطالي (Carrara Marble 2K)..." to { generateMarbleTexture(File(hdDir, "marble_carrara.png")) },
            "تحميل واجهات بوتيك رولكس الفاخرة (Rolex Boutique)..." to { generateRolexBoutiqueTexture(File(hdDir, "boutique_rolex.png")) },
            "تحميل واجهات بوتيك شانيل للأزياء (Chanel Haute Couture)..." to { generateChanelBoutiqueTexture(File(hdDir, "boutique_chanel.png")) },
            "تحميل واجهات دار العطور الملكية (Royal Perfumes)..." to { generatePerfumeBoutiqueTexture(File(hdDir, "boutique_perfumes.png")) },
            "تحميل معرض سيارات بوغاتي الخارقة (Bugatti Hypercar)..." to { generateBugattiBoutiqueTexture(File(hdDir, "boutique_bugatti.png")) },
            "تحميل القبة المعمارية الزجاجية (Skylight Dome)..." to { generateSkylightDomeTexture(File(hdDir, "skylight_dome.png")) },
            "تحميل خامات أقمشة الثوب السعودي الفاخر..." to { generateThobeFabricTexture(File(hdDir, "thobe_fabric.png")) },
            "تحميل خامات أقمشة العباءة الملكية المطرزة..." to { generateAbayaFabricTexture(File(hdDir, "abaya_fabric.png")) },
            "تحميل ملامح وتفاصيل شخصيات VIP والنظارات..." to { generateVipFaceTexture(File(hdDir, "vip_face.png")) }
        )

        // There are nine tasks, so each task owns one ninth of the progress bar.
        val totalTasks = taskList.size
        for (i in taskList.indices) {
            val (title, generator) = taskList[i]
            
            // نطاق التقدم الخاص بهذه المهمة
            val baseProgress = i.toFloat() / totalTasks.toFloat()
            // This always equals 1/totalTasks. It is written as a difference so the last task's
            // range ends exactly at (i + 1) / totalTasks = 1.
            val taskWeight = (i + 1).toFloat() / totalTasks.toFloat() - baseProgress

            // Four reports per task give the progress bar visible steps before the file is
            // generated. Progress for a task therefore reaches its top value before that task's
            // file exists.
            for (subStep in 1..4) {
                // Example for the third task (i = 2): the base is 2/9 ≈ 0.222 and the weight is
                // 1/9 ≈ 0.111. Sub-steps 1 to 4 then give about 0.250, 0.278, 0.306 and 0.333.
                val progress = baseProgress + (taskWeight * (subStep.toFloat() / 4f))
                // سرعة تحميل محاكاة عشوائية
                val currentSpeed = Random.nextFloat() * 8f + 14.5f
                // The megabyte figure is derived from progress, not from file sizes. For example,
                // progress 0.333 × 128.5 ≈ 42.8 MB.
                val currentDownloadedMb = progress * TOTAL_PACK_MB

                // The callback runs on an IO dispatcher thread, not on the caller's thread, so
                // anything it touches that is bound to the main thread must be switched there by
                // the receiver.
                onProgress(
                    DownloadState(
                        isDownloading = true,
                        progress = progress,
                        speedMbps = currentSpeed,
                        downloadedMb = currentDownloadedMb,
                        totalMb = TOTAL_PACK_MB,
                        isCompleted = false,
                        statusMessage = title
                    )
                )
                // Across 9 × 4 steps this adds at least 3.24 seconds. delay is also the only
                // cancellation point, so cancelling the coroutine throws here, outside the try
                // below, and leaves the flags unwritten.
                delay(90L) // تأخير لمحاكاة التحميل
            }

            // توليد الخامة وحفظها كملف
            try {
                // saveBitmap rethrows after deleting a partial file, so any drawing or I/O error
                // lands in the catch below.
                generator()
            } catch (e: Exception) {
                // Files written by earlier tasks stay on disk. The flags stay as they were, so a
                // previously completed install still counts as installed only if all nine files
                // are still present.
                onProgress(DownloadState(statusMessage = "فشل تثبيت حزمة الخامات"))
                // Returning here skips the preference write and the completion report, so the
                // caller sees one failure state and then false.
                return@withContext false
            }
        }

        // كتابة الإعداد في الإعدادات المحلية
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HD_DOWNLOADED, true)
            .putBoolean(KEY_HD_ENABLED, true)
            .apply()

        // This final report repeats progress 1 and the full size. The last task's fourth step
        // already reached 1, but it had isCompleted = false.
        onProgress(
            DownloadState(
                isDownloading = false,
                progress = 1f,
                speedMbps = 0f,
                downloadedMb = TOTAL_PACK_MB,
                totalMb = TOTAL_PACK_MB,
                isCompleted = true,
                statusMessage = "اكتمل تنزيل وتفعيل حزمة الواقعية الفائقة بنجاح!"
            )
        )
        // This is true once every file was written. A failed file write returns false above.
        true
    }

    // --- 1. توليد خامة الرخام الإيطالي المرقط (Carrara Marble Texture) ---
    private fun generateMarbleTexture(file: File) {
        // Every draw below paints onto this single 512×512 ARGB_8888 bitmap, and saveBitmap
        // recycles it at the end.
        val width = 512
        val height = 512
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية أساسية بيضاء دافئة فاخرة (Creamy Royal White)
        canvas.drawColor(Color.rgb(246, 247, 248))
        
        // This stroke paint is reused by all veins; each vein sets its own color and width before
        // it is drawn.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        
        // رسم بقع ضبابية رمادية ناعمة لإعطاء عمق للرخام
        val cloudPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.argb(18, 180, 188, 198)
        }
        // These 13 translucent circles use the unseeded global Random, so the cloudy background
        // differs on every install. Radii fall between 60 and 180.
        for (i in 0 until 13) {
            val cx = Random.nextFloat() * width
            val cy = Random.nextFloat() * height
            val radius = Random.nextFloat() * 120 + 60
            canvas.drawCircle(cx, cy, radius, cloudPaint)
        }
        
        // رسم عروق الرخام ببذرة ثابتة
        val random = Random(42)
        for (v in 0 until 15) {
            val path = Path()
            var px = random.nextFloat() * width
            var py = 0f
            path.moveTo(px, py)
            
            // ألوان العروق: ذهبي أو رمادي جرافيت
            val isGold = random.nextFloat() > 0.75f
            if (isGold) {
                paint.color = Color.argb(140, 212, 175, 55)
                paint.strokeWidth = random.nextFloat() * 1.5f + 1.5f
            } else {
                paint.color = Color.argb(90, 110, 118, 128)
                paint.strokeWidth = random.nextFloat() * 2.5f + 2f
            }
            
            // Each step moves down 18 to 43 px, so the loop always ends. The last point usually
            // lands below the bitmap edge, which lets the stroke run off the image instead of
            // stopping short.
            while (py < height) {
                py += random.nextFloat() * 25f + 18f
                // The offset ranges from −16.8 to +18.2 px per step, so veins drift slightly to
                // the right on average.
                px += (random.nextFloat() - 0.48f) * 35f
                path.lineTo(px, py)
            }
            canvas.drawPath(path, paint)
        }
        
        // رسم الإطار الذهبي حول الصورة
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            color = Color.rgb(212, 175, 55) // ذهبي ملكي
        }
        // A 6 px stroke is centered on its rectangle, so an inset of 3 makes the outer edge of the
        // border meet the bitmap edges at 0 and 512.
        canvas.drawRect(3f, 3f, width - 3f, height - 3f, borderPaint)
        
        saveBitmap(bitmap, file)
    }

    // --- 2. توليد واجهة بوتيك رولكس الفاخرة (Rolex Boutique 3D Signboard) ---
    private fun generateRolexBoutiqueTexture(file: File) {
        // A 512×256 sign texture; the other shop signs below use the same size.
        val width = 512
        val height = 256
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية زمردية غامقة فاخرة (Emerald Royal Gradient)
        val bgPaint = Paint().apply {
            // The vertical gradient runs from the top edge to the bottom edge, and the full-size
            // rectangle drawn next fills the whole bitmap with it.
            shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                Color.rgb(10, 48, 28), Color.rgb(4, 22, 12),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        
        // رسم علامة ROLEX بخط عريض
        val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(235, 195, 75) // ذهبي ملكي يلمع
            textSize = 28f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        // With Align.CENTER, the x coordinate is the text's midpoint and y is its baseline.
        canvas.drawText("👑  ROLEX  👑", width / 2f, 50f, logoPaint)
        
        val taglinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(200, 215, 205) // فضي هادئ
            textSize = 13f
            typeface = Typeface.SANS_SERIF
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("GENÈVE • HAUTE HORLOGERIE", width / 2f, 74f, taglinePaint)
        
        // رسم نوافذ العرض الزجاجية الثلاثة بداخل البوتيك
        val windowFill = Paint().apply {
            color = Color.argb(160, 20, 75, 45)
            style = Paint.Style.FILL
        }
        val windowBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(212, 175, 55)
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        
        val windowW = 110f
        val windowH = 130f
        val startY = 100f
        
        // The three windows start at x = 40, 200 and 360 and end at 150, 310 and 470, so all of
        // them fit within the 512 px width.
        for (i in 0..2) {
            val startX = 40f + i * 160f
            val rect = RectF(startX, startY, startX + windowW, startY + windowH)
            canvas.drawRect(rect, windowFill)
            canvas.drawRect(rect, windowBorder)
            
            // اسم الساعة أسفل كل نافذة عرض
            val glarePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.argb(180, 255, 245, 200)
                textSize = 12f
                textAlign = Paint.Align.CENTER
            }
            val watchNames = listOf("Daytona", "Submariner", "Datejust")
            // watchNames has exactly three entries for i = 0..2. The label sits 16 px above the
            // window's bottom edge, at y = 214.
            canvas.drawText("⌚ ${watchNames[i]}", startX + windowW / 2f, startY + windowH - 16f, glarePaint)
        }
        
        saveBitmap(bitmap, file)
    }

    // --- 3. توليد واجهة بوتيك شانيل الأنيقة (Chanel Boutique 3D Signboard) ---
    private fun generateChanelBoutiqueTexture(file: File) {
        val width = 512
        val height = 256
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية سوداء مخملية ملكية
        canvas.drawColor(Color.rgb(12, 12, 14))
        
        // رسم اسم الماركة الكلاسيكي المميز بحجم كبير
        val mainLogoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(255, 255, 255) // أبيض نقي كالأناقة
            textSize = 34f
            // letterSpacing is measured in ems, so 0.3 at textSize 34 adds about 10 px between
            // letters.
            letterSpacing = 0.3f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("CHANEL", width / 2f, 52f, mainLogoPaint)
        
        val paris = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(180, 180, 185)
            textSize = 13f
            letterSpacing = 0.2f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("PARIS", width / 2f, 75f, paris)
        
        // رسم شاشتي العرض ذات الحواف الفضية
        val monitorFill = Paint().apply {
            // The gradient covers y = 100 to 230, while the panels reach 235. CLAMP paints the
            // last 5 px in the end color.
            shader = LinearGradient(
                0f, 100f, 0f, 230f,
                Color.argb(220, 45, 45, 50), Color.argb(240, 20, 20, 25),
                Shader.TileMode.CLAMP
            )
        }
        val monitorBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(220, 220, 225)
            style = Paint.Style.STROKE
            strokeWidth = 2.5f
        }
        
        // The two 200 px-wide panels are centered at x = 135 and x = 375, which are the x
        // positions of the labels below.
        val monitorRect1 = RectF(35f, 100f, 235f, 235f)
        val monitorRect2 = RectF(275f, 100f, 475f, 235f)
        
        canvas.drawRect(monitorRect1, monitorFill)
        canvas.drawRect(monitorRect1, monitorBorder)
        
        canvas.drawRect(monitorRect2, monitorFill)
        canvas.drawRect(monitorRect2, monitorBorder)
        
        // أيقونات فساتين وحقائب شانيل بداخل الشاشات
        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(240, 240, 245)
            textSize = 14f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("👗 HAUTE COUTURE", 135f, 215f, iconPaint)
        canvas.drawText("👜 CLASSIC FLAP BAG", 375f, 215f, iconPaint)
        
        saveBitmap(bitmap, file)
    }

    // --- 4. توليد واجهة دار العطور الملكية (Peldatix Royal Perfumes Boutique) ---
    private fun generatePerfumeBoutiqueTexture(file: File) {
        val width = 512
        val height = 256
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية بني داكن مخملي فاخر
        val bgPaint = Paint().apply {
            shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                Color.rgb(38, 14, 18), Color.rgb(18, 5, 8),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        
        // العنوان الأساسي للمحل
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(242, 205, 95) // ذهبي عسلي مشع
            textSize = 28f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("عطور لوكسفونو الملكية", width / 2f, 48f, titlePaint)
        
        val subTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(225, 185, 80)
            textSize = 12f
            letterSpacing = 0.15f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("ROYAL OUD & FRENCH PARFUMS", width / 2f, 72f, subTitlePaint)
        
        // رسم أقواس عرض زجاجات العطور
        val shelfPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(212, 175, 55)
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        
        val shelfFill = Paint().apply {
            color = Color.argb(120, 75, 25, 30)
            style = Paint.Style.FILL
        }
        
        // The arches start at x = 25, 150, 275 and 400 and are 95 px wide, so the last one ends at
        // 495.
        for (i in 0..3) {
            val startX = 25f + i * 125f
            val arch = RectF(startX, 100f, startX + 70f + 25f, 235f)
            // A corner radius of 40 on a 95 px-wide rectangle rounds the top into an arch shape.
            // The fill is drawn before the stroke so the outline stays visible on top.
            canvas.drawRoundRect(arch, 40f, 40f, shelfFill)
            canvas.drawRoundRect(arch, 40f, 40f, shelfPaint)
            
            val pLabel = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.rgb(245, 220, 130)
                textSize = 11f
                textAlign = Paint.Align.CENTER
            }
            val pNames = listOf("دهن عود", "Rose Royal", "Amber Noir", "مسك فاخر")
            // startX + 47 is close to the center of each 95 px arch, and pNames supplies one label
            // for each of the four arches.
            canvas.drawText("💎 ${pNames[i]}", startX + 21f + 26f, 218f, pLabel)
        }
        
        saveBitmap(bitmap, file)
    }

    // --- 5. توليد معرض سيارات بوغاتي الهايبركار (Bugatti Luxury Car Showroom Texture) ---
    private fun generateBugattiBoutiqueTexture(file: File) {
        val width = 512
        val height = 256
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية كربونية خامة (Carbon Fiber Dark Texture)
        canvas.drawColor(Color.rgb(14, 16, 20))
        val carbonPaint = Paint().apply {
            color = Color.argb(30, 255, 255, 255)
            strokeWidth = 1.5f
        }
        // Each line runs at 45° from (c, 0) to (c + 256, 256). Starting c at −height makes the
        // lines that enter from the left edge cover the lower-left corner too. With step 8 that
        // gives 97 lines.
        for (c in -height..width step 8) {
            canvas.drawLine(c.toFloat(), 0f, (c + height).toFloat(), height.toFloat(), carbonPaint)
        }
        
        // رسم شعار بوغاتي بخط عريض وكبير
        val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(255, 255, 255)
            textSize = 34f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("BUGATTI", width / 2f, 52f, logoPaint)
        
        val glowRedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(0, 180, 255) // أزرق نيون مشع
            textSize = 13f
            letterSpacing = 0.25f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("MOLSHEIM • HYPER SPORTS CARS", width / 2f, 76f, glowRedPaint)
        
        // إطار شاشة عرض بوغاتي الزجاجية
        val frameFill = Paint().apply {
            shader = LinearGradient(
                0f, 105f, 0f, 235f,
                Color.argb(200, 10, 25, 45), Color.argb(240, 5, 12, 22),
                Shader.TileMode.CLAMP
            )
        }
        
        val frameBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(0, 160, 255) // أزرق ملكي مشع
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        
        // The frame is inset 30 px on each side, spanning x = 30 to 482, and its gradient spans
        // the same 105 to 235 rows.
        val rectFrame = RectF(30f, 105f, width - 30f, 235f)
        canvas.drawRoundRect(rectFrame, 12f, 12f, frameFill)
        canvas.drawRoundRect(rectFrame, 12f, 12f, frameBorder)
        
        // اسم سيارة بوغاتي بداخل الشاشة
        val carPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(240, 245, 255)
            textSize = 18f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("🏎️  BUGATTI TOURBILLON V16  🏎️", width / 2f, 175f, carPaint)
        
        val featPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(0, 210, 255) // نيون أزرق
            textSize = 12f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("1800 HP • 0-100 KM/H IN 2.0s • VIP EXCLUSIVE", width / 2f, 205f, featPaint)
        
        saveBitmap(bitmap, file)
    }

    // --- 6. توليد القبة المعمارية الزجاجية (Dome Skylight Texture) ---
    private fun generateSkylightDomeTexture(file: File) {
        val width = 512
        val height = 512
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية سماء ملكية مشرقة (Sky Gradient)
        val skyPaint = Paint().apply {
            // The gradient's radius of 256 reaches the edge midpoints. The corners, about 362 px
            // from the center, lie beyond it and get the outer color through CLAMP.
            shader = RadialGradient(
                width / 2f, height / 2f, width / 2f,
                Color.rgb(160, 210, 255), Color.rgb(65, 130, 215),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), skyPaint)
        
        // رسم الدعائم المعدنية للقبة الزجاجية
        val pillarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(180, 220, 225, 235)
            style = Paint.Style.STROKE
            strokeWidth = 3.5f
        }
        
        val centerX = width / 2f
        val centerY = height / 2f
        
        // رسم الدوائر الداعمة، والحلقة الثالثة ذهبية
        for (ring in listOf(60f, 120f, 180f, 240f)) {
            val paint = if (ring == 180f) Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.rgb(212, 175, 55)
                style = Paint.Style.STROKE
                strokeWidth = 4.5f
            } else pillarPaint
            canvas.drawCircle(centerX, centerY, ring, paint)
        }
        
        // رسم العروق والدعائم الشعاعية (Ribs)
        for (i in 0 until 16) {
            // π/8 steps give 16 evenly spaced ribs, 22.5° apart. Their 250 px length passes the
            // 240 ring and stays inside the bitmap along the axes.
            val angle = i * (PI / 8.0)
            val endX = centerX + (250f * cos(angle)).toFloat()
            val endY = centerY + (250f * sin(angle)).toFloat()
            canvas.drawLine(centerX, centerY, endX, endY, pillarPaint)
        }
        
        saveBitmap(bitmap, file)
    }

    // --- 7. توليد خامة أقمشة الثوب السعودي (Thobe Fabric Texture) ---
    private fun generateThobeFabricTexture(file: File) {
        // A 256×256 square texture, the same size as the remaining fabric and face textures.
        val size = 256
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.rgb(250, 251, 253)) // أبيض نقي فاخر
        
        // نسيج شبكي ناعم وهادئ
        val weavePaint = Paint().apply {
            color = Color.argb(16, 120, 135, 160)
            strokeWidth = 1f
        }
        // j takes 65 values from 0 to 256, drawing matching vertical and horizontal lines every 4
        // px. The alpha of 16 keeps the grid faint.
        for (j in 0..size step 4) {
            canvas.drawLine(j.toFloat(), 0f, j.toFloat(), size.toFloat(), weavePaint)
            canvas.drawLine(0f, j.toFloat(), size.toFloat(), j.toFloat(), weavePaint)
        }
        
        // رسم قصبة الصدر الذهبية (Thobe Tabag)
        val plackPaint = Paint().apply {
            color = Color.argb(140, 212, 175, 55)
            strokeWidth = 12f
        }
        // The 12 px stroke is centered at x = 128, so the strip covers roughly x = 122 to 134.
        canvas.drawLine(size / 2f, 0f, size / 2f, size.toFloat(), plackPaint)
        
        // أزرار ذهبية في وسط الصدر
        val buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(235, 195, 75)
            style = Paint.Style.FILL
        }
        // This places five buttons at y = 30, 80, 130, 180 and 230; the next value, 280, is past
        // the 256 limit.
        for (b in 30..size step 50) {
            canvas.drawCircle(size / 2f, b.toFloat(), 4f, buttonPaint)
        }
        
        saveBitmap(bitmap, file)
    }

    // --- 8. توليد خامة أقمشة العباءة الملكية (Abaya Royal Stitching Texture) ---
    private fun generateAbayaFabricTexture(file: File) {
        val size = 256
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        canvas.drawColor(Color.rgb(18, 18, 22)) // أسود فحمي ملكي فاره
        
        // نسيج تطريزي لماع خفيف
        val stitchPaint = Paint().apply {
            color = Color.argb(22, 255, 255, 255)
            strokeWidth = 1f
        }
        // Only vertical lines are drawn here, unlike the grid in the fabric texture above.
        for (s in 0..size step 4) {
            canvas.drawLine(s.toFloat(), 0f, s.toFloat(), size.toFloat(), stitchPaint)
        }
        
        // خط تطريز ذهبي يمثل فتحة العباءة الأمامية
        val goldStitch = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(180, 212, 175, 55)
            strokeWidth = 8f
        }
        // The 8 px gold line is drawn last, so it sits above the faint lines.
        canvas.drawLine(size / 2f, 0f, size / 2f, size.toFloat(), goldStitch)
        
        saveBitmap(bitmap, file)
    }

    // --- 9. توليد خامة وجوه شخصيات VIP بالنظارات (VIP Models Texture) ---
    private fun generateVipFaceTexture(file: File) {
        val size = 256
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // خلفية بشرة (Skin Tone)
        canvas.drawColor(Color.rgb(228, 186, 154))
        
        // رسم عدسات نظارة بإطار ذهبي (Gold Rim Sunglasses)
        val glassesPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The gradient spans y = 70 to 130, while the lenses cover 80 to 135. The lower 5 px
            // of each lens are clamped to the gold end color.
            shader = LinearGradient(
                0f, 70f, 0f, 130f,
                Color.rgb(40, 45, 55), Color.rgb(212, 175, 55),
                Shader.TileMode.CLAMP
            )
        }
        
        val rimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(235, 195, 75) // حواف ذهبية
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        
        // The two lenses are mirror images around x = 128 (50 + 206 = 256), with a 26 px gap that
        // the bridge line spans from inner edge to inner edge.
        val lensLeft = RectF(50f, 80f, 115f, 135f)
        val lensRight = RectF(141f, 80f, 206f, 135f)
        
        canvas.drawRoundRect(lensLeft, 22f, 22f, glassesPaint)
        canvas.drawRoundRect(lensLeft, 22f, 22f, rimPaint)
        
        canvas.drawRoundRect(lensRight, 22f, 22f, glassesPaint)
        canvas.drawRoundRect(lensRight, 22f, 22f, rimPaint)
        
        // جسر النظارة الرابط
        canvas.drawLine(115f, 95f, 141f, 95f, rimPaint)
        
        // رسم لحية خفيفة (Black Beard)
        val beardPaint = Paint().apply {
            color = Color.argb(55, 30, 20, 15)
            style = Paint.Style.FILL
        }
        // x = 60 to 196 is also centered on 128, which keeps the beard aligned under the lenses.
        val beardRect = RectF(60f, 170f, 196f, 235f)
        canvas.drawRoundRect(beardRect, 20f, 20f, beardPaint)
        
        saveBitmap(bitmap, file)
    }

    // دالة مساعدة لحفظ الصورة كملف PNG ثم تحرير الـ Bitmap
    private fun saveBitmap(bitmap: Bitmap, file: File) {
        // use closes the stream whether compress succeeds or throws, and its value is compress's
        // boolean result. For PNG the quality argument of 95 is ignored because the format is
        // lossless.
        try {
            val written = FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, out)
            }
            // compress can report failure without throwing. Turning that into an exception sends
            // it down the same delete-and-rethrow path as an I/O error.
            if (!written) throw IOException("PNG encoding failed: ${file.name}")
        } catch (e: Exception) {
            e.printStackTrace()
            // Removing the partial file keeps a broken PNG from counting as present in
            // isHdPackInstalled.
            file.delete()
            // Rethrowing lets the installer's catch report failure and return false.
            throw e
        } finally {
            // The bitmap is recycled on both success and failure, so callers must not use it after
            // this call.
            bitmap.recycle()
        }
    }
}
