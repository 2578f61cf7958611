package com.elnolin.unified.data

// Resposta da action getStudentCard com os dados exibidos no card do aluno.
data class GetStudentCardResponse(
    val qrImage: String? = null,        // imagem do QR code
    val studentName: String? = null,    // NOME do aluno
    val studentNumber: String? = null,  // numero do aluno
    val grade: String? = null,          // serie/turma
    val section: String? = null,        // secao
    val photoData: String? = null,      // foto do aluno
    val schoolName: String? = null,     // nome da escola
    val schoolLogoUrl: String? = null,  // logo da escola
    val homeAddress: String? = null,    // endereco residencial
    val momPhone: String? = null,       // telefone da mae
    val dadPhone: String? = null,       // telefone do pai
    val error: String? = null
)
