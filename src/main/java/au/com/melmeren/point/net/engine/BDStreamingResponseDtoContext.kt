package au.com.melmeren.point.net.engine

/**
 * Carries optional product details such as title, image links, price, description and numeric ids.
 * equals and hashCode are overridden because a data class compares an Array by reference. The
 * overrides compare the links by content instead, so two instances with equal link lists are equal
 * and hash alike.
 */
data class BDStreamingResponseDtoContext(
	val title: String?,
	val image_links: Array<String>?,
	val price: Double?,
	val description: String?,
	val merchant_id: Int?,
	val category_id: Int?,
	val product_id: Int?
) {
	@Suppress("ReplaceCallWithBinaryOperator")
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as BDStreamingResponseDtoContext

		if (title != other.title) return false
		// Two null arrays count as equal, while null against a non-null array, even an empty one,
		// does not.
		if (image_links != null) {
			if (other.image_links == null) return false
			if (!image_links.contentEquals(other.image_links)) return false
		} else if (other.image_links != null) return false
		if (price != other.price) return false
		if (description != other.description) return false
		if (merchant_id != other.merchant_id) return false
		if (category_id != other.category_id) return false
		if (product_id != other.product_id) return false

		return true
	}

	override fun hashCode(): Int {
		var result = title?.hashCode() ?: 0
		// Each field is folded in as 31 * result + hash, with null contributing 0. For example, a
		// null title with empty links gives 31 * 0 + 1 = 1, since an empty array's content hash is
		// 1.
		result = 31 * result + (image_links?.contentHashCode() ?: 0)
		result = 31 * result + (price?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		// A non-null Int hashes to its own value, so it is added directly.
		result = 31 * result + (merchant_id ?: 0)
		result = 31 * result + (category_id ?: 0)
		result = 31 * result + (product_id ?: 0)
		return result
	}
}
