/*
 * Holds parallel arrays of home and config URLs; the same index in both arrays names the same
 * host.
 */
package app.network

object ApiUrls {
    val baseUrls = arrayOf<String>(
        "https://portal.shop.example/home",
        "https://wwwuata-portal.staging.example/home",
        "https://wwwuatb-portal.staging.example/home",
        "https://wwwpreprod-portal.staging.example/home"
    )
    
    
    /**
     * Entry 0 matches the default BaseUrlHolder.baseUrl.
     */
    val configUrls = arrayOf<String>(
        "https://portal.shop.example/backend/content/configs/",
        "https://wwwuata-portal.staging.example/backend/content/configs/",
        "https://wwwuatb-portal.staging.example/backend/content/configs/",
        "https://wwwpreprod-portal.staging.example/backend/content/configs/"
    )
}
