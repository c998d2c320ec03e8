/*
 * Declares the Retrofit suspend calls for live rooms: listing and reading rooms, joining or
 * leaving, reminders, and participant moderation. The caller's identity travels in the X-User-Id
 * and X-User-Name headers, while room and participant ids sit in the path. Every call returns a
 * Retrofit Response, so callers must check success before reading the body. Nullable header and
 * query arguments are left out of the request when null.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.LiveParticipant
import com.peldatix.app.domain.model.LiveRoom
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit Service interface for Live Rooms
 */
interface LiveApi {
    /**
     * Country can go as a query parameter, as the X-Country-Code header, or both; with both
     * defaults the request carries no country at all.
     */
    @GET("api/v1/live/rooms")
    suspend fun getActiveLiveRooms(@Query("country") country: String? = null, @Header("X-Country-Code") headerCountry: String? = null): Response<List<LiveRoom>>

    @GET("api/v1/live/rooms/{roomId}")
    suspend fun getRoomById(@Path("roomId") roomId: Long): Response<LiveRoom>

    /**
     * isHostMode is non-null, so false is always sent by default, while secretCode is added only
     * when given; a null userId drops X-User-Id but X-User-Name is always sent.
     */
    @POST("api/v1/live/rooms/{roomId}/join")
    suspend fun joinRoom(
        @Path("roomId") roomId: Long,
        @Header("X-User-Id") userId: Long?,
        @Header("X-User-Name") userName: String,
        @Query("isHostMode") isHostMode: Boolean = false,
        @Query("secretCode") secretCode: String? = null
    ): Response<LiveParticipant>

    /**
     * Leaves by user id through DELETE, unlike participantLeave, which posts against a participant
     * id.
     */
    @DELETE("api/v1/live/rooms/{roomId}/leave")
    suspend fun leaveRoom(
        @Path("roomId") roomId: Long,
        @Header("X-User-Id") userId: Long?
    ): Response<Unit>

    @POST("api/v1/live/rooms/{roomId}/remind")
    suspend fun subscribeReminder(@Path("roomId") roomId: Long): Response<Unit>

    /**
     * The request is keyed by the caller's id and name headers, with any extra fields carried in a
     * free-form map.
     */
    @POST("api/v1/live/rooms/{roomId}/participants/request")
    suspend fun requestToJoin(
        @Path("roomId") roomId: Long,
        @Header("X-User-Id") userId: Long?,
        @Header("X-User-Name") userName: String,
        @Body req: Map<String, Any>? = null
    ): Response<LiveParticipant>

    @GET("api/v1/live/rooms/{roomId}/participants")
    suspend fun getParticipants(@Path("roomId") roomId: Long): Response<List<LiveParticipant>>

    /**
     * Accept, reject and remove share one shape: room and participant in the path, and the acting
     * host's id in X-User-Id.
     */
    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/accept")
    suspend fun acceptParticipant(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") hostId: Long?
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/reject")
    suspend fun rejectParticipant(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") hostId: Long?
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/remove")
    suspend fun removeParticipant(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") hostId: Long?
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/invite")
    suspend fun inviteParticipant(
        @Path("roomId") roomId: Long,
        @Header("X-User-Id") hostId: Long?,
        @Body req: Map<String, Any>
    ): Response<LiveParticipant>

    /**
     * isMuted defaults to true and goes as a query flag, while unmuting uses its own endpoint.
     */
    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/mute")
    suspend fun muteParticipant(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") callerId: Long?,
        @Query("isMuted") isMuted: Boolean = true
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/unmute")
    suspend fun unmuteParticipant(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") callerId: Long?
    ): Response<LiveParticipant>

    /**
     * Camera state is toggled through two separate enable and disable endpoints rather than a
     * flag.
     */
    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/camera/enable")
    suspend fun enableCamera(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") callerId: Long?
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/camera/disable")
    suspend fun disableCamera(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") callerId: Long?
    ): Response<LiveParticipant>

    /**
     * Unlike the other moderation calls this is a PUT keyed by the target's user id rather than a
     * participant id, and the default null callerId leaves out X-User-Id.
     */
    @PUT("api/v1/live/rooms/{roomId}/ban/{targetUserId}")
    suspend fun banParticipant(
        @Path("roomId") roomId: Long,
        @Path("targetUserId") targetUserId: Long,
        @Header("X-User-Id") callerId: Long? = null
    ): Response<LiveParticipant>

    @POST("api/v1/live/rooms/{roomId}/participants/{participantId}/leave")
    suspend fun participantLeave(
        @Path("roomId") roomId: Long,
        @Path("participantId") participantId: Long,
        @Header("X-User-Id") callerId: Long?
    ): Response<LiveParticipant>
}
