/*
 * Renders a row of six tappable attachment actions for a chat screen. Each tap either starts an
 * activity-result flow owned by the caller or appends a ready-made message to the shared message
 * list. Every action first sets showAttachmentSheet to false, so the hosting sheet closes before
 * any launcher or listener runs. Camera and gallery taps only hand off to the caller's launchers,
 * and their results arrive outside this class. Location, product, quick reply and discount taps
 * build a message, mostly a JSON string with a type field, add it to messages with status SENT,
 * and, except on the location failure paths, scroll listState to the newest item through
 * coroutineScope.
 */
package com.peldatix.app.presentation.seller

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every dependency the row needs as constructor state and implements a composable function
 * type, so an instance can be passed wherever composable content is expected and called like a
 * lambda. The MutableState and SnapshotStateList fields are shared with the caller. Writes made
 * here, such as closing the sheet, storing the capture file or appending a message, are therefore
 * seen by any composition that reads them.
 */
class AttachmentOptionsContent(
    private val showAttachmentSheet: MutableState<Boolean>,
    private val context: Context,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraPreviewLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val cameraCaptureFile: MutableState<File?>,
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val inputMessage: MutableState<String>,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionId: MutableState<Long?>,
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>,
    private val contextProductName: String,
    private val contextProductPrice: Double?,
    private val contextProductImage: String
) : @Composable () -> Unit {
    /**
     * Emits a single Row in which each child Column pairs a 44 dp coloured circle icon with an
     * Arabic caption. The Column's clickable modifier carries the action, so the icon and its
     * caption form one tap target.
     */
    @Composable
    override fun invoke() {
                // SpaceEvenly spreads the six actions across the full width with equal gaps,
                // inside 6 dp of horizontal padding on each side.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Camera
                    Column(
                        modifier = Modifier
                            .clickable {
                                // Closing the sheet comes first, so it is dismissed even when the
                                // permission branch below returns early.
                                showAttachmentSheet.value = false
                                // The permission is read on every tap rather than cached, so a
                                // grant made through the launcher or in system settings takes
                                // effect on the next tap.
                                val hasCameraPermission = ContextCompat.checkSelfPermission(
                                    context, Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                                Log.d("CHAT_CAMERA", "Camera icon tapped — hasCameraPermission=$hasCameraPermission")
                                // Without the permission, the tap only requests it and returns
                                // from the click lambda. The camera is not opened in that case, so
                                // what follows the user's answer is decided by the caller's
                                // cameraPermissionLauncher callback.
                                if (!hasCameraPermission) {
                                    Log.d("CHAT_CAMERA", "Requesting CAMERA permission...")
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                                    return@clickable
                                }
                                // How the two launchers are chosen is decided inside
                                // launchCameraCapture. This block only supplies them, together
                                // with a setter that stores any file it passes into the shared
                                // cameraCaptureFile state.
                                launchCameraCapture(
                                    context = context,
                                    takePictureLauncher = takePictureLauncher,
                                    cameraPreviewLauncher = cameraPreviewLauncher,
                                    setCameraCaptureFile = { cameraCaptureFile.value = it }
                                )
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Clipping to CircleShape before applying background makes the fill a
                        // circle; with the order reversed, the background would paint a square.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE91E63)),
                            contentAlignment = Alignment.Center
                        ) {
                            // contentDescription gives screen readers an English name, while the
                            // visible caption below is Arabic.
                            Icon(Icons.Default.CameraAlt, contentDescription = "Camera", modifier = Modifier.size(22.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(4.dp))
                        Text("الكاميرا", color = TextWhite, fontSize = 11.sp)
                    }

                    // Gallery
                    Column(
                        modifier = Modifier
                            .clickable {
                                showAttachmentSheet.value = false
                                galleryLauncher.launch("image/*")
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF9C27B0)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.PhotoLibrary, contentDescription = "Gallery", modifier = Modifier.size(22.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(4.dp))
                        Text("المعرض", color = TextWhite, fontSize = 11.sp)
                    }

                    // Location
                    Column(
                        modifier = Modifier
                            .clickable {
                                showAttachmentSheet.value = false
                                // For a non-seller while PreBuyRealtimeGate.isViewerMode is set,
                                // the tap only closes the sheet and sends nothing; in seller mode
                                // this check never blocks.
                                if (!isSellerMode && PreBuyRealtimeGate.isViewerMode) return@clickable
                                // from becomes the senderName of the added message; for example,
                                // isSellerMode true gives SELLER.
                                val from = if (isSellerMode) "SELLER" else "CUSTOMER"
                                val to = if (isSellerMode) "CUSTOMER" else "SELLER"
                                // Get real location via FusedLocationProvider
                                try {
                                    // A fresh fused client and CancellationTokenSource are created
                                    // on each tap, and getCurrentLocation asks for one
                                    // high-accuracy fix rather than a stream of updates.
                                    val fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context)
                                    val cts = com.google.android.gms.tasks.CancellationTokenSource()
                                    // The listeners run later on the main thread, after this click
                                    // lambda has returned, so the message appears some time after
                                    // the tap. A successful task can still deliver a null location
                                    // when no fix is available, and that case uses the same fixed
                                    // coordinates as the failure paths.
                                    fusedClient.getCurrentLocation(
                                        com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
                                        cts.token
                                    ).addOnSuccessListener { loc ->
                                        val locText = if (loc != null) {
                                            """{"type":"location","latitude":${loc.latitude},"longitude":${loc.longitude},"address":"الموقع الحالي"}"""
                                        } else {
                                            """{"type":"location","latitude":24.7136,"longitude":46.6753,"address":"الموقع الحالي"}"""
                                        }
                                        // The location travels as a JSON string in the message
                                        // text, with type location, latitude, longitude and a
                                        // fixed Arabic address label.
                                        messages.add(LiveInstantMessage(
                                            id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                            text = locText, status = MessageDeliveryStatus.SENT,
                                        ))
                                        // animateScrollToItem is a suspend function, so it runs in
                                        // coroutineScope. The isNotEmpty check keeps the index
                                        // from becoming -1. After the add, the last index is size
                                        // minus one; for example, 8 messages scroll to index 7.
                                        coroutineScope.launch { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
                                    }.addOnFailureListener {
                                        // Fallback to Riyadh
                                        messages.add(LiveInstantMessage(
                                            id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                            text = """{"type":"location","latitude":24.7136,"longitude":46.6753,"address":"الموقع الحالي"}""",
                                            status = MessageDeliveryStatus.SENT
                                        ))
                                    }
                                } catch (_: Exception) {
                                    // This catch covers exceptions thrown while setting up the
                                    // request itself, for example a SecurityException when
                                    // location permission has not been granted. It appends the
                                    // same fixed-coordinate message synchronously.
                                    messages.add(LiveInstantMessage(
                                        id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                        text = """{"type":"location","latitude":24.7136,"longitude":46.6753,"address":"الموقع الحالي"}""",
                                        status = MessageDeliveryStatus.SENT
                                    ))
                                }
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each action reuses the same 44 dp circle, 22 dp icon, 4 dp gap and 11 sp
                        // caption layout, differing only in fill colour, icon and text.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF009688)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.LocationOn, contentDescription = "Location", modifier = Modifier.size(22.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(4.dp))
                        Text("الموقع", color = TextWhite, fontSize = 11.sp)
                    }

                    // Product
                    Column(
                        modifier = Modifier
                            .clickable {
                                showAttachmentSheet.value = false
                                val from = if (isSellerMode) "SELLER" else "CUSTOMER"
                                val to = if (isSellerMode) "CUSTOMER" else "SELLER"
                                // The product card is built by string interpolation from the
                                // context product fields, with customer_id set to myUserId in
                                // either mode. For example, name Cup, price 12.5, image a.png and
                                // user 7 give
                                // {"type":"product","name":"Cup","price":12.5,"image":"a.png","customer_id":7}.
                                val productJson = """{"type":"product","name":"$contextProductName","price":${contextProductPrice ?: ""},"image":"$contextProductImage","customer_id":$myUserId}"""
                                // The message goes straight into the shared SnapshotStateList, so
                                // any list reading it recomposes. It is marked SENT at the moment
                                // it is added.
                                messages.add(LiveInstantMessage(
                                    id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                    text = productJson,
                                    status = MessageDeliveryStatus.SENT
                                ))
                                // Same scroll-to-newest step as the location success path, run
                                // after the add so the new item's index exists.
                                coroutineScope.launch { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(GoldAccent),
                            contentAlignment = Alignment.Center
                        ) {
                            // Unlike the other icons, the product icon is tinted dark rather than
                            // white, over the GoldAccent fill.
                            Icon(Icons.Default.ShoppingBag, contentDescription = "Product", modifier = Modifier.size(22.dp), tint = Color(0xFF0B141A))
                        }
                        Spacer(Modifier.height(4.dp))
                        Text("المنتج", color = TextWhite, fontSize = 11.sp)
                    }

                    // Quick Reply
                    Column(
                        modifier = Modifier
                            .clickable {
                                showAttachmentSheet.value = false
                                val from = if (isSellerMode) "SELLER" else "CUSTOMER"
                                val to = if (isSellerMode) "CUSTOMER" else "SELLER"
                                // The quick reply is plain Arabic text rather than JSON, so it
                                // carries no type field for the message list to branch on.
                                messages.add(LiveInstantMessage(
                                    id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                    text = "شكراً لمراسلتنا. نحن هنا لخدمتك ~",
                                    status = MessageDeliveryStatus.SENT
                                ))
                                // Scrolls to the quick reply just appended; the guard mirrors the
                                // other actions even though the list cannot be empty right after
                                // an add.
                                coroutineScope.launch { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFF59E0B)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.QuestionAnswer, contentDescription = "Quick Reply", modifier = Modifier.size(22.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(4.dp))
                        Text("رد سريع", color = TextWhite, fontSize = 11.sp)
                    }

                    // Discount Code
                    Column(
                        modifier = Modifier
                        .clickable {
                            showAttachmentSheet.value = false
                            val from = if (isSellerMode) "SELLER" else "CUSTOMER"
                            val to = if (isSellerMode) "CUSTOMER" else "SELLER"
                            // The discount offer is a fixed JSON payload, code DISCOUNT10 at 10
                            // percent with an Arabic label, and is not derived from any
                            // constructor value.
                            val discountJson = """{"type":"discount","code":"DISCOUNT10","percent":10,"label":"كود خصم 10%"}"""
                            // The discount message is sent with the same sender fields as the
                            // other actions: senderId myUserId, the mode-based senderName, and
                            // isFromMe true.
                            messages.add(LiveInstantMessage(
                                id = "msg-${System.currentTimeMillis()}", senderId = myUserId, senderName = from, isFromMe = true,
                                text = discountJson,
                                status = MessageDeliveryStatus.SENT
                            ))
                            // Scrolls to the newly added discount message through the same
                            // coroutine and index rule as the other actions.
                            coroutineScope.launch { if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1) }
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF10B981)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.CardGiftcard, contentDescription = "Discount", modifier = Modifier.size(22.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(4.dp))
                        // The row's last caption uses the same 11 sp TextWhite style as the other
                        // five actions, keeping the captions aligned under their circles.
                        Text("كود خصم", color = TextWhite, fontSize = 11.sp)
                    }
                }
    }
}
