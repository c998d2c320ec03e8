/*
 * Shows a full-screen vertical pager of feed videos from VideoFeedViewModel, with live-room chips,
 * a loading spinner and a retry prompt laid over it. Each page is a VideoPage, and only the page
 * that CurrentPageCheck reports as current takes a player from ExoPlayerPool. That player gets the
 * page's media, follows lifecycle pause and resume, and is detached through PlayerDisposable when
 * the page stops being current. Tapping a tagged product loads it into the view model's
 * selectedProduct, which opens the add-to-cart dialog. The comments button sets the shared
 * showCommentsForVideo holder, which opens CommentsSheet until it is dismissed and the holder is
 * reset to null.
 */
package com.peldatix.app.presentation.videofeed

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.VideoFeedItem
import com.peldatix.app.presentation.components.ExoPlayerPool
import kotlinx.coroutines.delay

/**
 * The video feed tab: one video per page, with like, comments, share, follow, the tagged product
 * and the rooms live now.
 */
@Composable
fun VideoFeedScreen(
    onLiveRoomClick: (Long) -> Unit,
    viewModel: VideoFeedViewModel = hiltViewModel(),
    commentsViewModel: CommentsViewModel = hiltViewModel()
) {
    // Reading uiState.value inside composition subscribes to it, so each new state from the view
    // model recomposes the parts that read it.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The direction is computed once per context, not on every recomposition.
    val isAr = remember(context) { LocalizationManager.isRtl(context) }
    val showCommentsForVideo = remember { mutableStateOf<Long?>(null) }
    // The page count lambda reads the current list size, so the pager grows when more videos
    // arrive.
    val pagerState = rememberPagerState { uiState.value.videos.size }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val video = uiState.value.videos[page]
            // CurrentPageCheck is invoked during composition to get a Boolean, which is the only
            // thing that decides whether this page starts playback.
            VideoPage(video, CurrentPageCheck(pagerState, page)(), isAr, viewModel, commentsViewModel, showCommentsForVideo)
        }
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Chips are drawn after the pager inside the Box, so they sit on top of the video; a
            // click passes the room's id out to the caller.
            uiState.value.liveRooms.forEach { room ->
                Text(
                    "🔴 ${room.getTitle()}",
                    color = Color.White,
                    modifier = Modifier.background(Color(0xFFEF4444), RoundedCornerShape(12.dp))
                        .clickable { onLiveRoomClick(room.getRoomId()) }.padding(horizontal = 10.dp, vertical = 4.dp)
                )
            }
        }
        if (uiState.value.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        uiState.value.error?.let { error ->
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(error, color = Color.White)
                // Clearing the error first hides this prompt while the reload runs.
                TextButton(onClick = { viewModel.clearError(); viewModel.loadVideos() }) { Text(if (isAr) "إعادة المحاولة" else "Retry") }
            }
        }
    }

    // The dialog stays open while selectedProduct is non-null; every exit path, including adding
    // to cart, clears it.
    uiState.value.selectedProduct?.let { product ->
        AlertDialog(
            onDismissRequest = viewModel::clearSelectedProduct,
            title = { Text(product.name ?: "") },
            text = { Text("${product.price ?: 0.0}") },
            confirmButton = {
                Button(onClick = { viewModel.addToCart(product.id); viewModel.clearSelectedProduct() }) {
                    Text(if (isAr) "أضف إلى السلة" else "Add to cart")
                }
            },
            dismissButton = { TextButton(onClick = viewModel::clearSelectedProduct) { Text(if (isAr) "إغلاق" else "Close") } }
        )
    }

    // Only null versus non-null is read here; the sheet shows whatever comments commentsViewModel
    // currently holds.
    if (showCommentsForVideo.value != null) {
        CommentsSheet(commentsViewModel, isAr, onDismiss = { showCommentsForVideo.value = null })
    }
}

/**
 * Draws one feed page: the thumbnail, the player if this page is current, double-tap hearts, the
 * action column and the caption with the product chip.
 */
@Composable
private fun VideoPage(
    video: VideoFeedItem,
    isCurrentPage: Boolean,
    isAr: Boolean,
    viewModel: VideoFeedViewModel,
    commentsViewModel: CommentsViewModel,
    showCommentsForVideo: MutableState<Long?>
) {
    val context = LocalContext.current
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLandscape = remember { mutableStateOf(false) }
    val hearts = remember { mutableStateListOf<HeartTap>() }
    val likeScale = remember { mutableStateOf(1f) }
    val followed = remember { mutableStateOf(false) }
    // A null hasLiked counts as not liked.
    val isLiked = video.hasLiked == true

    // Keyed on isLiked, so likePulse runs on first composition and again each time the like state
    // flips.
    LaunchedEffect(isLiked) { likePulse(isLiked, likeScale) }

    Box(
        Modifier.fillMaxSize().pointerInput(video.id, isLiked) {
            // Every double tap adds a heart, but it only sends a like when the video is not yet
            // liked, so a double tap never unlikes.
            detectTapGestures(onDoubleTap = { offset ->
                hearts.add(HeartTap(System.nanoTime(), offset))
                if (!isLiked) ToggleLikeAction(viewModel, video)()
            })
        }
    ) {
        // The thumbnail is always drawn first, so it shows on non-current pages and stays
        // underneath the player view.
        AsyncImage(model = video.thumbnail, contentDescription = video.title, modifier = Modifier.fillMaxSize())
        if (isCurrentPage && !video.videoUrl.isNullOrBlank()) {
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keyed on video.id, so a different video on this page asks the pool for a player
            // again.
            val exoPlayer = remember(video.id) { ExoPlayerPool.getPlayer(context) }
            // Sets the media, prepares and starts the player when it first appears; the returned
            // PlayerDisposable runs when this branch leaves composition or the player changes.
            DisposableEffect(exoPlayer) {
                val listener = PlayerListener(errorMessage, isLandscape)
                exoPlayer.addListener(listener)
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(video.videoUrl)))
                exoPlayer.prepare()
                exoPlayer.playWhenReady = true
                PlayerDisposable(exoPlayer, listener)
            }
            // Pauses with the host's ON_PAUSE and resumes on ON_RESUME; the observer is removed
            // through LifecycleObserverDisposable.
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_PAUSE) exoPlayer.pause()
                    if (event == Lifecycle.Event.ON_RESUME) exoPlayer.play()
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                LifecycleObserverDisposable(lifecycleOwner, observer)
            }
            AndroidView(
                factory = { PlayerView(it).apply { player = exoPlayer; useController = false } },
                modifier = Modifier.fillMaxSize(),
                onRelease = ReleasePlayerView
            )
        }
        // Filled from PlayerListener when playback reports an error.
        errorMessage.value?.let { Text(it, color = Color.White, modifier = Modifier.align(Alignment.Center).padding(24.dp)) }

        hearts.forEach { heart ->
            LaunchedEffect(heart.id) { delay(800); hearts.remove(heart) }
            Icon(
                Icons.Filled.Favorite, null, tint = Color(0xFFEF4444),
                modifier = Modifier.offset { IntOffset(heart.offset.x.toInt(), heart.offset.y.toInt()) }
            )
        }

        Column(Modifier.align(Alignment.BottomEnd).padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // likeScale is animated by likePulse, so the button pulses when the like state
            // changes.
            IconButton(onClick = ToggleLikeAction(viewModel, video), modifier = Modifier.graphicsLayer(scaleX = likeScale.value, scaleY = likeScale.value)) {
                LikeIcon(isLiked)
            }
            // Null counts are shown as 0.
            Text("${video.likesCount ?: 0}", color = Color.White)
            IconButton(onClick = ShowCommentsAction(video, commentsViewModel, showCommentsForVideo)) {
                Icon(Icons.Filled.ChatBubbleOutline, "Comments", tint = Color.White)
            }
            Text("${video.commentsCount ?: 0}", color = Color.White)
            IconButton(onClick = ShareVideoAction(context, video)) { Icon(Icons.Filled.Share, "Share", tint = Color.White) }
            TextButton(onClick = FollowToggleAction(context, isAr, followed)) {
                Text(if (followed.value) (if (isAr) "متابَع" else "Following") else (if (isAr) "متابعة" else "Follow"), color = Color.White)
            }
        }

        Column(Modifier.align(Alignment.BottomStart).padding(12.dp).fillMaxWidth(0.75f)) {
            // Uses the Arabic product name only in Arabic and when it is present; otherwise falls
            // back to the title, then to an empty string.
            Text((if (isAr) video.productNameAr else null) ?: video.title ?: "", color = Color.White)
            // The chip appears only for videos with a product id; tapping it loads details, which
            // sets selectedProduct and opens the dialog above.
            video.productId?.let { productId ->
                Row(
                    Modifier.background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
                        .clickable { viewModel.loadProductDetails(productId) }.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.AddShoppingCart, null, tint = Color.White)
                    Text(" ${video.productName ?: ""} ${video.productPrice ?: ""}", color = Color.White)
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CommentsSheet(commentsViewModel: CommentsViewModel, isAr: Boolean, onDismiss: () -> Unit) {
    val uiState = commentsViewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val text = remember { mutableStateOf("") }
    // Keyed on the comment count, so the list is scrolled again whenever a comment is added or
    // removed.
    LaunchedEffect(uiState.value.comments.size) { ScrollCommentsToTop(listState, uiState)(this) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp)) {
            if (uiState.value.isLoading) CircularProgressIndicator()
            uiState.value.error?.let { Text(it) }
            LazyColumn(
                state = listState,
                modifier = Modifier.heightIn(max = 360.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = CommentsLazyColumnContent(uiState)
            )
            // Guests see a sign-in prompt instead of the input row.
            if (commentsViewModel.isGuestUser()) {
                Text(if (isAr) "سجّل الدخول لتكتب تعليقاً" else "Sign in to comment")
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = text.value,
                        onValueChange = { text.value = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text(if (isAr) "أضف تعليقاً..." else "Add a comment...") }
                    )
                    // The field is cleared right after addComment is called, whatever the outcome,
                    // and blank text is still passed through.
                    IconButton(onClick = { commentsViewModel.addComment(text.value); text.value = "" }) {
                        Icon(Icons.AutoMirrored.Filled.Send, "Send")
                    }
                }
            }
        }
    }
}
