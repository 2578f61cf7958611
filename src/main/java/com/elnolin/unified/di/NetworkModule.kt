/*
 * Builds the app's networking and storage objects by hand. The OkHttp client from
 * provideOkHttpClient runs every request through SubscriptionGate's interceptor and goes into
 * provideRetrofit, whose Retrofit with Gson conversion goes into provideApiService. The database
 * from provideAppDatabase goes into each of the three DAO providers. Nothing is cached here: each
 * call builds a new client, Retrofit or SessionManager.
 */
package com.elnolin.unified.di

import android.content.Context
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppDatabase
import com.elnolin.unified.data.AttendantGpsPointDao
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SubscriptionGate
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("unused")
object NetworkModule {
    fun provideOkHttpClient(): OkHttpClient {
        // Only the read timeout is set, to 20 seconds between reads; connect and write timeouts
        // keep OkHttp's defaults.
        return OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(SubscriptionGate.interceptor)
            .build()
    }

    fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://not-configured.invalid/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun provideApiService(retrofit: Retrofit): ApiService {
        // Retrofit generates the ApiService implementation at runtime and converts bodies with the
        // Gson factory added in provideRetrofit.
        return retrofit.create(ApiService::class.java)
    }

    fun provideAppDatabase(context: Context): AppDatabase {
        return AppDatabase.getInstance(context)
    }

    fun provideLocationDao(db: AppDatabase): LocationDao {
        return db.locationDao()
    }

    fun providePendingAttendantActionDao(db: AppDatabase): PendingAttendantActionDao {
        return db.pendingAttendantActionDao()
    }

    fun provideAttendantGpsPointDao(db: AppDatabase): AttendantGpsPointDao {
        return db.attendantGpsPointDao()
    }

    fun provideSessionManager(context: Context): SessionManager {
        return SessionManager(context)
    }
}
