package pt.dorririx.zsposmobile.integrations.safe.data

/** The tokens the government sign-in page hands back for the SAFE account. */
data class SAFETokens(
    val accessToken: String,
    val refreshToken: String
)
