/*
 * Declares home-screen data access for live rooms, products and categories, plus live room actions
 * such as joining, leaving, reminders, banning and requests to speak.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.Category
import com.peldatix.app.domain.model.LiveParticipant
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.Product

interface HomeRepository {
    suspend fun getLiveRooms(): Result<List<LiveRoom>>
    /**
     * The room is nullable inside the Result, so a successful call can still carry no room.
     */
    suspend fun getLiveRoomById(roomId: Long): Result<LiveRoom?>
    suspend fun getProducts(): Result<List<Product>>
    /**
     * Cached getters are synchronous and return a plain list, or null when nothing is cached, rather
     * than a Result.
     */
    fun getCachedProducts(): List<Product>?
    suspend fun getCategories(): Result<List<Category>>
    fun getCachedCategories(): List<Category>?
    suspend fun joinLiveRoom(roomId: Long, userId: Long?, userName: String): Result<LiveParticipant>
    suspend fun leaveLiveRoom(roomId: Long, userId: Long?): Result<Unit>
    suspend fun subscribeLiveReminder(roomId: Long): Result<Unit>
    suspend fun banParticipant(roomId: Long, targetUserId: Long, callerId: Long?): Result<Unit>
    /**
     * Unlike the neighbouring suspend calls, this returns a plain list rather than a Result.
     */
    suspend fun getRoomParticipants(roomId: Long): List<LiveParticipant>
    suspend fun requestToSpeak(roomId: Long, userId: Long?, userName: String): Result<LiveParticipant>
}
