/*
 * Caches club categories, their associations and each association's publish details in a local
 * SQLite database of three tables. One shared helper and one shared database handle serve every
 * call, and onCreate builds the tables when the file is first made. Reads walk downward:
 * getCategoryList loads the valid categories by order, then each category's valid associations,
 * then each association's publish row, which is folded into that association's PublishDesc text.
 * Writes follow the same path: insertAssociation replaces the association row and then rewrites
 * its publish row, and the delete methods remove publish rows along with the associations that
 * refer to them.
 */
package com.pelmedor.clubcomponent.controller.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.util.GsonUtil;
import com.pelmedor.clubcomponent.model.PublishDTO;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团分类数据库 操作类
 */
public class CategoryListDBHelper extends SQLiteOpenHelper {

	private Context context;

	/**
	 * Single shared helper, created by the first getInstance call and returned unchanged
	 * afterwards.
	 */
	private static CategoryListDBHelper instance;

	private static final String DB_NAME = "categorylist.db";

	/**
	 * Static, so every caller shares one handle; it is set on the first getDb call and never
	 * reset.
	 */
	private static SQLiteDatabase db;

	private CategoryListDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Only the context of the first call is kept; later calls ignore their argument and get the
	 * same helper.
	 */
	public static CategoryListDBHelper getInstance(Context context) {

		if (instance == null) {
			instance = new CategoryListDBHelper(context);
		}
		return instance;
	}

	/**
	 * Opens the database lazily and caches it in db. If opening for writing throws, it falls back
	 * to getReadableDatabase, and whichever handle it gets is returned from then on.
	 */
	public SQLiteDatabase getDb() {
		if (db == null) {
			try {
				db = getWritableDatabase();
			} catch (Exception e) {
				db = getReadableDatabase();
			}
		}
		return db;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created at version 1, and
	 * all three tables are built here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createCategoryTable(db);
		createAssociationsTable(db);
		createPublishDescTable(db);
		
	}

	private void createCategoryTable(SQLiteDatabase db) {
		// The category id is the primary key, so replace on an existing id overwrites that
		// category instead of adding a second row.
		String sql = "CREATE TABLE  IF NOT EXISTS " + CategoryListTable.TableName + " ("
				+ CategoryListTable.Id + " varchar PRIMARY KEY,"
				+ CategoryListTable.CategoryName + " varchar(50),"
				+ CategoryListTable.IsValid + " varchar(20),"
				+ CategoryListTable.Order + " int )";
		db.execSQL(sql);
	}

	private void createAssociationsTable(SQLiteDatabase db) {
		// The composite key names its columns literally, so it must match
		// AssociationsTable.ClassificationId and AssociationsTable.Id if either is renamed; one
		// association id can appear once per category.
		String sql = "CREATE TABLE  IF NOT EXISTS " + AssociationsTable.TableName + " ("
				+ AssociationsTable.ClassificationId + " varchar(50),"
				+ AssociationsTable.CommunicationDesc + " varchar(200),"
				+ AssociationsTable.PublishDesc + " varchar(200),"
				+ AssociationsTable.Icon + " varchar(200),"
				+ AssociationsTable.Id + " varchar(50),"
				+ AssociationsTable.IsValid + " varchar(20),"
				+ AssociationsTable.Name + " varchar(50), PRIMARY KEY (ClassificationId, associationid))";
		db.execSQL(sql);
	}

	private void createPublishDescTable(SQLiteDatabase db) {
		// This table has no primary key, so nothing here prevents several rows for one
		// association; insertPublishData deletes before it inserts to keep one row per
		// association.
		String sql = "CREATE TABLE  IF NOT EXISTS " + PublishDescTable.TableName + " ("
				+ PublishDescTable.AppId + " varchar(50),"
				+ PublishDescTable.AssociationId + " varchar(50),"
				+ PublishDescTable.AuthorityGroup + " varchar(200),"
				+ PublishDescTable.BgColor + " varchar(50),"
				+ PublishDescTable.FirstPartId + " varchar(50),"
				+ PublishDescTable.FirstPartName + " varchar(50),"
				+ PublishDescTable.Icon + " varchar(200),"
				+ PublishDescTable.Image + " varchar(200),"
				+ PublishDescTable.IsContributor + " varchar(20),"
				+ PublishDescTable.LinkUrl + " varchar(200),"
				+ PublishDescTable.Order + " int,"
				+ PublishDescTable.OrderStatus + " int,"
				+ PublishDescTable.PartStyle + " int,"
				+ PublishDescTable.WordColor + " varchar(50))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 获取数据库中的所有 分类
	 * 
	 * @return
	 */
	public List<SimpleClassificationDTO> getCategoryList() {
		// Returns valid categories in ascending order, so stored orders 3, 1, 2 come back as 1, 2,
		// 3. Each category then runs its own association query, and each association runs its own
		// publish query. An exception stops the loop, and the categories read so far are returned.
		List<SimpleClassificationDTO> categoryList = new ArrayList<SimpleClassificationDTO>();
		String sql = "select * from " + CategoryListTable.TableName + " where "
				+ CategoryListTable.IsValid + " =?  order by " + CategoryListTable.Order
				+ " asc";
		SQLiteDatabase db = getDb();
		// IsValid is stored as the text of a boolean, so binding the string true selects valid
		// rows; rows holding false or null are skipped.
		Cursor cursor = db.rawQuery(sql, new String[] { "true" });
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					SimpleClassificationDTO sa = parseCategoryList(cursor);
					// 在数据库中查找 分类下的 社团
					List<SimpleAssociationDTO> associations = getAssociationByCategoryId(sa
							.getId());
					sa.setAssociations(associations);
					categoryList.add(sa);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return categoryList;
	}
	
	
	/**
	 * Returns every valid association across all categories, with no ordering clause. An
	 * association saved under two categories appears twice, once per row. Where a publish row
	 * exists, its formatted form replaces the PublishDesc read from the association row.
	 */
	public List<SimpleAssociationDTO> getAssociations(){
		List<SimpleAssociationDTO> associations = new ArrayList<SimpleAssociationDTO>();
		
		String sql = "select * from " + AssociationsTable.TableName + " where "
				+ AssociationsTable.IsValid + " =? ";
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(sql, new String[] { "true" });
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					SimpleAssociationDTO sa = parseAssociation(cursor);
					PublishDTO dto = getPublishDataByAssociationId(sa.getId());
					if (dto != null) {
						sa.setPublishDesc(GsonUtil.format(dto));
					}
					associations.add(sa);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return associations;
	}

	/**
	 * 从游标当前行解析分类
	 * 
	 * @param cursor
	 * @return
	 */
	private SimpleClassificationDTO parseCategoryList(Cursor cursor) {
		// Maps the current row onto a new DTO without moving the cursor; Boolean.parseBoolean
		// turns anything but true (ignoring case), null included, into false.
		SimpleClassificationDTO sa = new SimpleClassificationDTO();
		String name = cursor.getString(cursor.getColumnIndex(CategoryListTable.CategoryName));
		String id = cursor.getString(cursor.getColumnIndex(CategoryListTable.Id));
		String isValid = cursor.getString(cursor.getColumnIndex(CategoryListTable.IsValid));
		int order = cursor.getInt(cursor.getColumnIndex(CategoryListTable.Order));
		sa.setId(id);
		sa.setIsValid(Boolean.parseBoolean(isValid));
		sa.setName(name);
		sa.setOrder(order);
		return sa;

	}

	/**
	 * 根据 分类 id，获取 具体信息
	 * 
	 * @param categoryId
	 * @return
	 */
	public List<SimpleAssociationDTO> getAssociationByCategoryId(String categoryId) {
		// Does the same per-row work as getAssociations, limited to one category. Both the
		// category id and the text true are bound, so an invalid association under the category is
		// left out. Returns an empty list when nothing matches.
		List<SimpleAssociationDTO> associations = new ArrayList<SimpleAssociationDTO>();
		String sql = "select * from " + AssociationsTable.TableName + " where "
				+ AssociationsTable.ClassificationId + " =? and "
				+ AssociationsTable.IsValid + " =? ";
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(sql, new String[] { categoryId, "true" });
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					SimpleAssociationDTO sa = parseAssociation(cursor);
					PublishDTO dto = getPublishDataByAssociationId(sa.getId());
					if (dto != null) {
						sa.setPublishDesc(GsonUtil.format(dto));
					}
					associations.add(sa);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return associations;
	}

	/**
	 * Reads the current row only. PublishDesc here is the raw column text, which the callers
	 * overwrite when a publish row exists.
	 */
	private SimpleAssociationDTO parseAssociation(Cursor cursor) {
		SimpleAssociationDTO sa = new SimpleAssociationDTO();
		String cId = cursor.getString(cursor
				.getColumnIndex(AssociationsTable.ClassificationId));
		String comm = cursor.getString(cursor
				.getColumnIndex(AssociationsTable.CommunicationDesc));
		String publishDesc = cursor.getString(cursor
				.getColumnIndex(AssociationsTable.PublishDesc));
		String icon = cursor.getString(cursor.getColumnIndex(AssociationsTable.Icon));
		String id = cursor.getString(cursor.getColumnIndex(AssociationsTable.Id));
		String isValid = cursor.getString(cursor.getColumnIndex(AssociationsTable.IsValid));
		String name = cursor.getString(cursor.getColumnIndex(AssociationsTable.Name));
		sa.setClassificationId(cId);
		sa.setIcon(icon);
		sa.setIsValid(Boolean.parseBoolean(isValid));
		sa.setId(id);
		sa.setName(name);
		sa.setCommunicationDesc(comm);
		sa.setPublishDesc(publishDesc);
		return sa;
	}

	/**
	 * 根据 社团 id，获取社团 发布信息
	 * 
	 * @param associationId
	 * @return
	 */
	public PublishDTO getPublishDataByAssociationId(String associationId) {
		// Returns the first publish row for the association, or null when there is none or reading
		// it throws; the finally block closes the cursor even on the early return.
		String sql = "select * from " + PublishDescTable.TableName + " where "
				+ PublishDescTable.AssociationId + "=? ";
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(sql, new String[] { associationId });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					return parsePublish(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}

	/**
	 * Fills a PublishDTO from the current row and turns the stored boolean text of IsContributor
	 * back into a boolean.
	 */
	private PublishDTO parsePublish(Cursor cursor) {
		PublishDTO publish = new PublishDTO();
		String appId = cursor.getString(cursor.getColumnIndex(PublishDescTable.AppId));
		String assId = cursor.getString(cursor
				.getColumnIndex(PublishDescTable.AssociationId));
		String agroup = cursor.getString(cursor
				.getColumnIndex(PublishDescTable.AuthorityGroup));
		String bg = cursor.getString(cursor.getColumnIndex(PublishDescTable.BgColor));
		String firstPartId = cursor.getString(cursor
				.getColumnIndex(PublishDescTable.FirstPartId));
		String firstPartName = cursor.getString(cursor
				.getColumnIndex(PublishDescTable.FirstPartName));
		String icon = cursor.getString(cursor.getColumnIndex(PublishDescTable.Icon));
		String image = cursor.getString(cursor.getColumnIndex(PublishDescTable.Image));
		String isContributor = cursor.getString(cursor
				.getColumnIndex(PublishDescTable.IsContributor));
		String linkUrl = cursor.getString(cursor.getColumnIndex(PublishDescTable.LinkUrl));
		int order = cursor.getInt(cursor.getColumnIndex(PublishDescTable.Order));
		int orderStatus = cursor.getInt(cursor.getColumnIndex(PublishDescTable.OrderStatus));
		int partStyle = cursor.getInt(cursor.getColumnIndex(PublishDescTable.PartStyle));
		String word = cursor.getString(cursor.getColumnIndex(PublishDescTable.WordColor));
		publish.setAppId(appId);
		publish.setAssId(assId);
		publish.setAuthorityGroup(agroup);
		publish.setBgColor(bg);
		publish.setFirstPartId(firstPartId);
		publish.setFirstPartName(firstPartName);
		publish.setIcon(icon);
		publish.setImage(image);
		publish.setIsContributor(Boolean.parseBoolean(isContributor));
		publish.setLinkUrl(linkUrl);
		publish.setOrder(order);
		publish.setOrderStatus(orderStatus);
		publish.setPartStyle(partStyle);
		publish.setWordColor(word);

		return publish;
	}

	/**
	 * 向数据库 插入多条 分类
	 * 
	 * @param list
	 */
	public void insertCategoryList(List<SimpleClassificationDTO> list) {
		// Null or empty input returns before any transaction opens. All inserts share one
		// transaction: if any step throws, setTransactionSuccessful is skipped and endTransaction
		// rolls back every row this call inserted.
		if (list == null || list.size() == 0) {
			return;
		}
		SQLiteDatabase db = getDb();
		db.beginTransaction();
		try {
			for (SimpleClassificationDTO simpleClassificationDTO : list) {
				insertCategory(simpleClassificationDTO);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		}
		db.endTransaction();
	}

	/**
	 * 向数据库中 插入 分类信息
	 * 
	 * @param dto
	 */
	public void insertCategory(SimpleClassificationDTO dto) {
		// replace removes any row with the same category id before inserting, so this works as
		// both insert and update; the boolean is stored as the text true or false to match the
		// queries.
		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();
		values.put(CategoryListTable.CategoryName, dto.getName());
		values.put(CategoryListTable.Id, dto.getId());
		values.put(CategoryListTable.IsValid, "" + dto.isIsValid());
		values.put(CategoryListTable.Order, dto.getOrder());
		db.replace(CategoryListTable.TableName, null, values);
	}

	/**
	 * 向数据库 批量 插入 社团
	 * 
	 * @param list
	 */
	public void insertAssociations(List<SimpleAssociationDTO> list) {
		// Uses the same transaction pattern as insertCategoryList: a thrown exception is printed
		// and the whole batch is rolled back. Each item also rewrites its publish row inside the
		// same transaction.
		if (list == null || list.size() == 0) {
			return;
		}
		SQLiteDatabase db = getDb();
		db.beginTransaction();
		try {
			for (SimpleAssociationDTO simpleAssociationDTO : list) {
				insertAssociation(simpleAssociationDTO);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();

	}

	/**
	 * 插入 社团
	 * 
	 * @param dto
	 */
	public void insertAssociation(SimpleAssociationDTO dto) {
		// The row is replaced on the pair of category id and association id, so one association
		// can be saved under several categories. The publish row is keyed only by association id,
		// so the publish message saved last is the one kept; a null publish message just removes
		// the row.
		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();
		values.put(AssociationsTable.ClassificationId, dto.getClassificationId());
		values.put(AssociationsTable.CommunicationDesc, dto.getCommunicationDesc());
		values.put(AssociationsTable.PublishDesc, dto.getPublishDesc());
		values.put(AssociationsTable.Icon, dto.getIcon());
		values.put(AssociationsTable.Id, dto.getId());
		values.put(AssociationsTable.IsValid, "" + dto.isIsValid());
		values.put(AssociationsTable.Name, dto.getName());
		db.replace(AssociationsTable.TableName, null, values);
		insertPublishData(dto.getId(), dto.getPublishMessage());
	}

	/**
	 * Deletes existing rows by associationId, then inserts under the DTO's own assId, so the new
	 * row can be found by associationId only when dto.getAssId() equals it. With a null dto the
	 * call only deletes.
	 */
	public void insertPublishData(String associationId, PublishDTO dto) {
		SQLiteDatabase db = getDb();
		deletePublishById(associationId);
		if (dto != null) {
			ContentValues values = new ContentValues();
			values.put(PublishDescTable.AssociationId, dto.getAssId());
			values.put(PublishDescTable.AppId, dto.getAppId());
			values.put(PublishDescTable.AuthorityGroup, dto.getAuthorityGroup());
			values.put(PublishDescTable.BgColor, dto.getBgColor());
			values.put(PublishDescTable.FirstPartId, dto.getFirstPartId());
			values.put(PublishDescTable.FirstPartName, dto.getFirstPartName());
			values.put(PublishDescTable.Icon, dto.getIcon());
			values.put(PublishDescTable.Image, dto.getImage());
			values.put(PublishDescTable.IsContributor, "" + dto.isIsContributor());
			values.put(PublishDescTable.LinkUrl, dto.getLinkUrl());
			values.put(PublishDescTable.Order, dto.getOrder());
			values.put(PublishDescTable.OrderStatus, dto.getOrderStatus());
			values.put(PublishDescTable.PartStyle, dto.getPartStyle());
			values.put(PublishDescTable.WordColor, dto.getWordColor());
			db.insert(PublishDescTable.TableName, null, values);
		}
	}

	/**
	 * 根据 分类 id，删除分类
	 * 
	 * @param categoryId
	 * @return
	 */
	public boolean deleteCategoryById(String categoryId) {
		// Always returns true, whether or not a row matched.
		SQLiteDatabase db = getDb();
		db.delete(CategoryListTable.TableName, CategoryListTable.Id + " =? ",
				new String[] { categoryId });
		// Associations of the category and their publish rows are removed as well (a publish row
		// that another category still needs stays).
		deleteAssociationsByCategoryId(categoryId);
		return true;
	}

	/**
	 * 删除所有 分类
	 */
	public void deleteCategoryList() {
		// Only the category table: the associations and their publish rows are cleared by
		// deleteAssociations, since the association sync runs beside the category sync.
		SQLiteDatabase db = getDb();
		// The association and publish tables are left as they are.
		db.delete(CategoryListTable.TableName, null, null);
	}

	/**
	 * 删除所有 社团
	 */
	public void deleteAssociations() {
		// Clears both the association table and the publish table; category rows are untouched.
		SQLiteDatabase db = getDb();
		db.delete(AssociationsTable.TableName, null, null);
		db.delete(PublishDescTable.TableName, null, null);
	}

	/**
	 * 根据分类id 删除 分类下的 社团
	 * 
	 * @param categoryId
	 */
	public void deleteAssociationsByCategoryId(String categoryId) {
		SQLiteDatabase db = getDb();
		// Publish rows are deleted while the association ids can still be read; deleting the
		// associations first would leave those rows unreachable. A publish row stays while
		// another category still lists its association.
		Cursor cursor = db.rawQuery("select * from " + AssociationsTable.TableName
				+ " where " + AssociationsTable.ClassificationId + " =?",
				new String[] { categoryId });
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String assId = cursor.getString(cursor.getColumnIndex(AssociationsTable.Id));
					// Counts rows for the same association under any other category. For example,
					// with association A saved under c1 and c2, deleting c1 counts one row (A,
					// c2), so the publish row of A is kept.
					if (DatabaseUtils.queryNumEntries(db, AssociationsTable.TableName, AssociationsTable.Id + " =? and "
							+ AssociationsTable.ClassificationId + " <>?", new String[] { assId, categoryId }) == 0) {
						deletePublishById(assId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Runs after the cursor is closed, so an error while reading is only printed and the
		// association rows of the category are still deleted.
		db.delete(AssociationsTable.TableName, AssociationsTable.ClassificationId
				+ " =?", new String[] { categoryId });
	}

	/**
	 * 根据 社团 id，删除社团
	 * 
	 * @param associationId
	 * @return
	 */
	public boolean deleteAssociationById(String associationId) {
		// Removes the association from every category that lists it, then its publish row, and
		// always returns true.
		SQLiteDatabase db = getDb();
		db.delete(AssociationsTable.TableName, AssociationsTable.Id + " =?",
				new String[] { associationId });
		deletePublishById(associationId);
		return true;
	}

	/**
	 * Removes every publish row for the id, so any duplicate rows go at the same time.
	 */
	public void deletePublishById(String associationId) {
		SQLiteDatabase db = getDb();
		db.delete(PublishDescTable.TableName, PublishDescTable.AssociationId + " =?",
				new String[] { associationId });
	}

	/**
	 * 更新 分类
	 * 
	 * @param dto
	 */
	public void updateCategoryById(SimpleClassificationDTO dto) {
		// Delegates to insertCategory, whose replace also inserts the category when it is not
		// stored yet.
		insertCategory(dto);
	}

	/**
	 * 更新 社团
	 * 
	 * @param dto
	 */
	public void updateAssociationById(SimpleAssociationDTO dto) {
		// Delegates to insertAssociation, so it replaces the row for the DTO's category and
		// rewrites the publish row.
		insertAssociation(dto);
	}

	/**
	 * 更新 社团 发布信息
	 * 
	 * @param dto
	 */
	public void updatePublishById(PublishDTO dto) {
		// Uses update rather than replace, so nothing is written when no row has this association
		// id. AppId is not among the values, so the stored AppId is kept.
		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();
		values.put(PublishDescTable.AssociationId, dto.getAssId());
		values.put(PublishDescTable.AuthorityGroup, dto.getAuthorityGroup());
		values.put(PublishDescTable.BgColor, dto.getBgColor());
		values.put(PublishDescTable.FirstPartId, dto.getFirstPartId());
		values.put(PublishDescTable.FirstPartName, dto.getFirstPartName());
		values.put(PublishDescTable.Icon, dto.getIcon());
		values.put(PublishDescTable.Image, dto.getImage());
		values.put(PublishDescTable.IsContributor, "" + dto.isIsContributor());
		values.put(PublishDescTable.LinkUrl, dto.getLinkUrl());
		values.put(PublishDescTable.Order, dto.getOrder());
		values.put(PublishDescTable.OrderStatus, dto.getOrderStatus());
		values.put(PublishDescTable.PartStyle, dto.getPartStyle());
		values.put(PublishDescTable.WordColor, dto.getWordColor());
		db.update(PublishDescTable.TableName, values, PublishDescTable.AssociationId
				+ " =?", new String[] { dto.getAssId() });
	}
}
