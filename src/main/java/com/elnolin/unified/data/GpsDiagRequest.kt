package com.elnolin.unified.data

// Diagnostico agregado de GPS de uma trip: apenas contadores, sem coordenadas.
data class GpsDiagRequest(
    val action: String = "gpsDiag",
    val driverId: String,
    val token: String,
    val tripId: String,
    val periodStartMs: Long,       // inicio do periodo de coleta
    val periodEndMs: Long,         // fim do periodo de coleta
    // Contadores agregados
    val received: Int,             // total de fixes recebidos do GPS
    val rejected: Int,             // fixes descartados
    val screenOff: Int,            // fixes recebidos com tela apagada
    val maxGapSec: Int,            // maior intervalo entre dois fixes seguidos
    val worstAccuracyM: Int        // pior precisao lida durante a janela
)
