package unnamed

import com.dordator.robotblast.base.exception.HttpException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one accessor of the game's server API (Retrofit + OkHttp + Gson).
 */
object ApiClient {
    /** The server's address: the game server on this machine; the system property "game.server.url" may set another. */
    val baseUrl: String
        get() = System.getProperty("game.server.url") ?: "http://127.0.0.1:8390/"

    private val gameApi: GameApi by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                if (!response.isSuccessful) {
                    response.close()
                    throw HttpException(response.code)
                }
                response
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GameApi::class.java)
    }

    fun gameApi(): GameApi = gameApi
}
