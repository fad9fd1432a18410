package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Separate data queries
 */
interface IDao {

}
