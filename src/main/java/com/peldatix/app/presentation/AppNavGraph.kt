/*
 * Builds the app's navigation graph: invoke receives a NavGraphBuilder and adds one composable
 * destination per route string, each rendering a Route object created with the dependencies it
 * needs. Routes with placeholders declare their arguments as StringType, so each Route parses
 * numbers and booleans itself. Query arguments after '?' carry defaults and callers may leave them
 * out, while a path segment in braces must be supplied for the route to match. Every Route gets
 * the navController held here, so they all navigate within the same back stack.
 */
package com.peldatix.app.presentation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.peldatix.app.presentation.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Registers every destination of the app graph. Each dependency is passed only to the routes that
 * use it: scope and drawerState to Home, profileViewModel to login, sharedPrefs to the vendor and
 * seller routes, and context to product upload. Each Route is called by its own class: handed on
 * as a function value, NavHost would call the composable form of invoke that the class lacks.
 */
class AppNavGraph(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val profileViewModel: ProfileViewModel,
    private val sharedPrefs: SharedPreferences,
    private val context: Context
) : Function1<NavGraphBuilder, Unit> {
    /**
     * A navigate call to a route string that was not added here fails with
     * IllegalArgumentException, so every route a screen navigates to must be registered in this
     * method.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Each content lambda builds a new Route object each time it runs and calls it at once
        // with the AnimatedContentScope receiver (this) and the back stack entry (it).
        navGraphBuilder.composable(route = "direct_chat", content = { DirectChatRoute(navController = navController)(this, it) })
        // callType is a required path segment, so active_call/video?sessionId=42 matches while
        // bare active_call does not. The query defaults mirror the fallbacks in ActiveCallRoute:
        // sessionId "0" becomes 0L there, and callerAvatar "" becomes null.
        navGraphBuilder.composable(
            route = "active_call/{callType}?sessionId={sessionId}&callerName={callerName}&callerAvatar={callerAvatar}&isOutgoing={isOutgoing}&targetUserId={targetUserId}",
            arguments = listOf(
                androidx.navigation.navArgument("callType") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("sessionId") { type = androidx.navigation.NavType.StringType; defaultValue = "0" },
                androidx.navigation.navArgument("callerName") { type = androidx.navigation.NavType.StringType; defaultValue = "الطرف الآخر" },
                androidx.navigation.navArgument("callerAvatar") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("isOutgoing") { type = androidx.navigation.NavType.StringType; defaultValue = "false" },
                androidx.navigation.navArgument("targetUserId") { type = androidx.navigation.NavType.StringType; defaultValue = "" }
            ),
            content = { ActiveCallRoute(navController = navController)(this, it) }
        )
        navGraphBuilder.composable(route = "messages", content = { CustomerMessagesRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "categories", content = { CategoriesRoute(navController = navController)(this, it) })
        // Home is the only route given scope and drawerState; its route string comes from Screen
        // rather than a literal, as do the VideoFeed, Cart and Profile routes.
        navGraphBuilder.composable(route = Screen.Home.route, content = { HomeRoute(navController = navController, scope = scope, drawerState = drawerState)(this, it) })
        // categoryId is required in the path while name is an optional query value, so category/12
        // opens with name "" and category/12?name=Shoes passes the name through.
        navGraphBuilder.composable(
            route = "category/{categoryId}?name={name}",
            arguments = listOf(
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("name") { type = androidx.navigation.NavType.StringType; defaultValue = "" }
            ),
            content = { CategoryRoute(navController = navController)(this, it) }
        )
        // Both search arguments are optional query values, so plain search matches with query and
        // categoryId as empty strings.
        navGraphBuilder.composable(
            route = "search?query={query}&categoryId={categoryId}",
            arguments = listOf(
                androidx.navigation.navArgument("query") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType; defaultValue = "" }
            ),
            content = { SearchRoute(navController = navController)(this, it) }
        )
        navGraphBuilder.composable(route = "wishlist", content = { WishlistRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = Screen.VideoFeed.route, content = { VideoFeedRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = Screen.Cart.route, content = { CartRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "checkout", content = { CheckoutRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = Screen.Profile.route, content = { ProfileRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "settings", content = { SettingsRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "order_history", content = { OrderHistoryRoute(navController = navController)(this, it) })
        // login receives the profileViewModel held by this graph rather than creating its own, so
        // every visit to login uses the same instance.
        navGraphBuilder.composable(route = "login", content = { LoginRoute(profileViewModel = profileViewModel, navController = navController)(this, it) })
        navGraphBuilder.composable(route = "register", content = { RegisterRoute(navController = navController)(this, it) })
        // Every support argument is optional and typed as a string, so acceptCall and initiateCall
        // arrive as the text "false" unless the caller sets them, and any boolean use needs a
        // conversion in SupportRoute.
        navGraphBuilder.composable(
            route = "support?acceptCall={acceptCall}&callType={callType}&inquiryText={inquiryText}&productId={productId}&initiateCall={initiateCall}",
            arguments = listOf(
                androidx.navigation.navArgument("acceptCall") { type = androidx.navigation.NavType.StringType; defaultValue = "false" },
                androidx.navigation.navArgument("callType") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("inquiryText") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("productId") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("initiateCall") { type = androidx.navigation.NavType.StringType; defaultValue = "false" }
            ),
            content = { SupportRoute(navController = navController)(this, it) }
        )
        // This is the target of CustomerMessagesProductClickHandler, which builds the path as
        // product/ followed by the id.
        navGraphBuilder.composable(
            route = "product/{productId}",
            arguments = listOf(androidx.navigation.navArgument("productId") { type = androidx.navigation.NavType.StringType }),
            content = { ProductRoute(navController = navController)(this, it) }
        )
        // livestream/{roomId} and cms/{slug} each need their single path value, and no default is
        // declared, so a route without that value does not match.
        navGraphBuilder.composable(
            route = "livestream/{roomId}",
            arguments = listOf(androidx.navigation.navArgument("roomId") { type = androidx.navigation.NavType.StringType }),
            content = { LivestreamRoute(navController = navController)(this, it) }
        )
        navGraphBuilder.composable(
            route = "cms/{slug}",
            arguments = listOf(androidx.navigation.navArgument("slug") { type = androidx.navigation.NavType.StringType }),
            content = { CmsRoute(navController = navController)(this, it) }
        )
        navGraphBuilder.composable(route = "admin_dashboard", content = { AdminDashboardRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "admin_products") { }
        // vendor_portal, vendor_application, vendor_dashboard, seller_app and seller_live_studio
        // all receive the same SharedPreferences instance held by this graph.
        navGraphBuilder.composable(route = "vendor_portal", content = { VendorPortalRoute(sharedPrefs = sharedPrefs, navController = navController)(this, it) })
        navGraphBuilder.composable(route = "vendor_application", content = { VendorApplicationRoute(navController = navController, sharedPrefs = sharedPrefs)(this, it) })
        navGraphBuilder.composable(route = "vendor_dashboard", content = { VendorDashboardRoute(sharedPrefs = sharedPrefs, navController = navController)(this, it) })
        // vendor_product_upload is the only route given the Context.
        navGraphBuilder.composable(route = "vendor_product_upload", content = { VendorProductUploadRoute(context = context, navController = navController)(this, it) })
        // tab is optional and defaults to the string "0"; any numeric use of it is left to
        // SellerAppRoute.
        navGraphBuilder.composable(
            route = "seller_app?tab={tab}",
            arguments = listOf(androidx.navigation.navArgument("tab") { type = androidx.navigation.NavType.StringType; defaultValue = "0" }),
            content = { SellerAppRoute(sharedPrefs = sharedPrefs, navController = navController)(this, it) }
        )
        navGraphBuilder.composable(route = "seller_live_studio", content = { SellerLiveStudioRoute(sharedPrefs = sharedPrefs, navController = navController)(this, it) })
        navGraphBuilder.composable(route = "customer_stores", content = { CustomerStoresRoute(navController = navController)(this, it) })
        // storeId appears only as a path placeholder with no arguments list, so Navigation
        // registers it with its default string type.
        navGraphBuilder.composable(route = "public_seller_profile/{storeId}", content = { PublicSellerProfileRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "wholesale_marketplace", content = { WholesaleMarketplaceRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "supplier_catalog", content = { SupplierCatalogRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "vip_concierge", content = { VipConciergeRoute(navController = navController)(this, it) })
        navGraphBuilder.composable(route = "sovereign_mail", content = { SovereignMailRoute(navController = navController)(this, it) })
        // seller_chat takes all three values as optional query strings; isSellerMode defaults to
        // "false" and sessionId to an empty string, unlike the "0" default used by active_call.
        navGraphBuilder.composable(
            route = "seller_chat?customerName={customerName}&isSellerMode={isSellerMode}&sessionId={sessionId}",
            arguments = listOf(
                androidx.navigation.navArgument("customerName") { type = androidx.navigation.NavType.StringType; defaultValue = "" },
                androidx.navigation.navArgument("isSellerMode") { type = androidx.navigation.NavType.StringType; defaultValue = "false" },
                androidx.navigation.navArgument("sessionId") { type = androidx.navigation.NavType.StringType; defaultValue = "" }
            ),
            content = { SellerChatRoute(navController = navController)(this, it) }
        )
    }
}
