/*
 * Gathers hand-written SQL for a local inventory and invoicing database into inner adapter
 * classes, mostly one per table or view, each running its statements on the shared static
 * DatabaseAccess.database handle, which must be open before any method runs. Writes go through
 * execSQL with bound arguments and return nothing, so a new row's id can only be read back through
 * the max-id queries. Those give the new row only if no other insert into the same table ran in
 * between. Reads return raw Cursors that the caller must iterate and close. The adapters are
 * non-static inner classes, so each one is created through an ItemDataLayer instance.
 */
package com.galvino.ezlon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ItemDataLayer {
    /**
     * Static, so one value is shared by every instance for the life of the process; the queries
     * below read DatabaseAccess.database, not this field.
     */
    public static SQLiteDatabase database;
    /**
     * These static values start at 0 or an empty string and keep whatever is last assigned, shared
     * across all instances.
     */
    public static int user_id = 0,ser_user_id=0;
    public static  String  user_route = "",lubricants="",videos = "",myRoute = "",
            saps = "", doHead="",  _optTT="",sapName  = "",
            sapCodes   = "",
            sapContactNo  = "",
            sapAddress = "";

    /**
     * Runs a read with no bound arguments; the cursor stays open until the caller closes it.
     */
    private static Cursor getQuotes(String stmt) {
        Cursor cursor = DatabaseAccess.database.rawQuery(stmt, null);
        return cursor;
    }

    /**
     * Binds each ? in stmt, in order, to the matching entry of args; args may be null when stmt
     * has no placeholders, which getDataByCustomeSearch relies on.
     */
    private static Cursor getQuotes(String stmt, String[] args) {
        return DatabaseAccess.database.rawQuery(stmt, args);
    }

    /**
     * Builds the placeholder list for an IN clause: a comma goes before every ? except the first,
     * so count 3 gives ?,?,? and count 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * A public no-argument constructor is needed because each adapter is an inner class and is
     * created as instance.new Adapter().
     */
    public ItemDataLayer(){}

    /**
     * Runs whatever SQL the caller places in setQue, for both writes and reads, so setQue must be
     * set before insert or GetData is called.
     */
    public class common_tab {
        // Raw SQL statement supplied by the caller
        public String setQue ="";
        /**
         * execSQL takes a single statement and returns no rows, so this runs any non-query SQL
         * held in setQue, not only inserts.
         */
        public void insert() {
            DatabaseAccess.database.execSQL(setQue);
        }
        /**
         * setQue must be a row-returning statement here for the cursor to hold any data.
         */
        public Cursor GetData() {
            return getQuotes(setQue);
        }
        /**
         * Clears every row of common_tab, whatever setQue holds.
         */
        public void deleteAll(){
            DatabaseAccess.database.execSQL("delete from common_tab");
        }

    }
    /**
     * The insert writes Party_info while the other methods use Party_Info; SQLite treats the two
     * as the same table because identifiers are case-insensitive.
     */
    public class Party_InfoTableAdapter{
        public void insert(int category_id, String account_no, String company_name, String person_name, String address, String contact_no, String details, String valid, String date, String trans_date, String bank_account_no, String bank_name, String ifsc_code, String pan_no, String gstin_no, String route_name, String route_details, int ref_id) {
            String stmt;
            stmt = "insert into Party_info([category_id],[account_no],[company_name],[person_name],[address],[contact_no],[details],[valid],[date],[trans_date],[bank_account_no],[bank_name],[ifsc_code],[pan_no],[gstin_no],[route_name],[route_details],[ref_id]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";

            // The 18 values are bound in the order of the column list; id is left to the database
            // and can be read back with getMaxId.
            DatabaseAccess.database.execSQL(stmt, new Object[]{category_id, account_no, company_name, person_name, address, contact_no, details, valid, date, trans_date, bank_account_no, bank_name, ifsc_code, pan_no, gstin_no, route_name, route_details, ref_id});

        }
        /**
         * Returns a one-row cursor whose id column holds the largest id, or null in that column
         * when the table is empty.
         */
        public Cursor getMaxId() {
            String stmt;
            stmt = "select max(id) as id from Party_Info";
            return getQuotes(stmt);
        }

        public Cursor GetDataCategoryId(int category_id) {
            String stmt;
            stmt = "select * from Party_Info where category_id=" + category_id;
            return getQuotes(stmt);
        }

        /**
         * Changes only the two route columns of the row with this id; an id that matches no row
         * changes nothing.
         */
        public void updateMyRoute(int id, String route_name, String route_details) {
            String stmt;
            stmt = "update Party_Info set route_name=?,route_details=? where id=" + id;
            DatabaseAccess.database.execSQL(stmt, new Object[]{route_name, route_details});
        }

        public Cursor GetDataByContactNo(String contact_no){
            String stmt="";
            stmt="select * from Party_Info where contact_no=?";
            return getQuotes(stmt, new String[]{contact_no});
        }

        // Matches parties whose route name occurs within the given route details
        public Cursor getDataByRouteNameViaDetails(String route_details,int category_id,int excludedId){
            String stmt1="";
            // The bound route_details is the left side of LIKE and each row's route_name is
            // wrapped in %, so a row matches when its route_name occurs inside route_details; for
            // example, route_details "North, Market Road" matches a row whose route_name is
            // "Market". Rows with an empty route_name are excluded because '%%' would match any
            // text, and the row whose id is excludedId is skipped. SQLite's default LIKE ignores
            // case for ASCII letters.
            stmt1="select * from Party_Info where ? like '%'||route_name||'%' and route_name <>'' and category_id="+category_id+" and id<>"+excludedId;
            // Logs only the statement text, since the bound route_details is not part of it.
            Log.d("Checku11 ", "check "+stmt1);
            return getQuotes(stmt1, new String[]{route_details});
        }

        /**
         * Exact route_name match within one category, leaving out the row whose id equals
         * excludedId.
         */
        public Cursor getDataByRouteName(String route_name,int category_id,int excludedId){
            String stmt="";
            stmt="select * from Party_Info where route_name=? and id<>"+excludedId+" and category_id="+category_id;
            return getQuotes(stmt, new String[]{route_name});
        }
        public Cursor GetDataByRefId(int ref_id){
            String stmt="";
            stmt="select * from Party_Info where ref_id="+ ref_id;
            return getQuotes(stmt);
        }
    }

    public class UnitTableAdapter{
        public Cursor GetdataByUnitName(String unitName)
        {
            String stmt="";
            stmt="select * from Unit where name=?";
            // Returns an empty cursor when no unit has exactly this name.
            return getQuotes(stmt, new String[]{unitName});
        }
        public void  insert(String name)
        {
            String stmt="";
            stmt="insert into Unit (name) values(?)";
            DatabaseAccess.database.execSQL(stmt, new Object[]{name});
        }
        /**
         * Read right after insert, this gives the new unit's id only if no other Unit row was
         * inserted in between.
         */
        public Cursor getMaxId() {
            String stmt = "";
            stmt = "select Max([id]) as id from Unit ";
            return getQuotes(stmt);
        }
    }
    public class ItemTableAdapter {
        public void insert(int item_Category_id, int unit_id, String item_name, String item_code, Double item_rate, String decription, int item_level, Double item_vat, Double item_loose_rate, int item_loose_unit, Double purchase_rate, Double item_loose_unit_quantity, int party_info_id, String party_info_company_name, Double sgst, Double cgst, Double igst, String hsn, Double mrp, String image_nm) {
            String stmt = "";
            stmt = "insert into Item ([item_Category_id],[unit_id],[item_name],[item_code],[item_rate],[decription],[item_level],[item_vat],[item_loose_rate],[item_loose_unit],[purchase_rate],[item_loose_unit_quantity],[party_info_id],[party_info_company_name],[sgst],[cgst],[igst],[hsn],[mrp],[image_nm]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            // Twenty values are bound in the exact order of the column list, so adding or moving a
            // column means changing both lists together.
            DatabaseAccess.database.execSQL(stmt, new Object[]{item_Category_id, unit_id, item_name, item_code, item_rate, decription, item_level, item_vat, item_loose_rate, item_loose_unit, purchase_rate, item_loose_unit_quantity, party_info_id, party_info_company_name, sgst, cgst, igst, hsn, mrp, image_nm});
        }

        public void update(int id,int item_Category_id, String item_name,String item_code,Double item_rate,String decription, int item_level, int unit_id, Double item_vat,Double item_loose_rate,int item_loose_unit,Double  purchase_rate,Double item_loose_unit_quantity, int party_info_id, String party_info_company_name,Double sgst,Double cgst,Double igst,String hsn,Double mrp,String image_nm) {
            String stmt = "";
            stmt = "update Item set item_category_id=?,item_name=?,item_code=?,item_rate=?,decription=?,item_level=?,unit_id=?,item_vat=?,item_loose_rate=?,item_loose_unit=?,purchase_rate=?,item_loose_unit_quantity=?,party_info_id=?,party_info_company_name=?,sgst=?,cgst=?,igst=?,hsn=?,mrp=?,image_nm=? where id=?";

            // The bound order follows the SET list, not the method's parameters: unit_id goes
            // after item_level, and id goes last for the WHERE clause.
            DatabaseAccess.database.execSQL(stmt, new Object[]{item_Category_id, item_name, item_code, item_rate, decription, item_level, unit_id, item_vat, item_loose_rate, item_loose_unit, purchase_rate, item_loose_unit_quantity, party_info_id, party_info_company_name, sgst, cgst, igst, hsn, mrp, image_nm, id});
        }
        public Cursor GetData() {
            String stmt;
            stmt = "select * from Item ";
            return getQuotes(stmt);
        }
        public Cursor GetDataById(int id){
            String stmt="";
            stmt="select * from Item where id="+id;
            return getQuotes(stmt);
        }

        public Cursor getDataByItemCode(String item_code){
            String stmt="";
            stmt="select * from Item where item_code=?";
            return getQuotes(stmt, new String[]{item_code});
        }
        /**
         * Runs the same query as getDataByItemCode; the two names differ only in the first
         * letter's case.
         */
        public Cursor GetDataByItemCode(String item_code){
            String stmt="";
            stmt="select * from Item where item_code=?";
            return getQuotes(stmt, new String[]{item_code});
        }
    }

    public class ItemAvailabilityView
    {
        public Cursor getData(int item_category_id,int item_id,int party_info_id)
        {
            String stmt="";
            // Each filter has the form (0=x or column=x), so passing 0 turns that filter off; for
            // example getData(0, 0, 5) returns rows for every item whose party_info_id is 5, and
            // getData(0, 0, 0) returns rows for all items. It reads ItemAvailability, which is a
            // different object from the Item_Availability table written by
            // ItemAvailabilityTableAdapter, and orders by item_category_id.
            stmt="select * from  [ItemAvailability] where item_id in (select id from item where (0="+item_category_id+" or item_category_id="+item_category_id+") and (0="+item_id+" or id="+item_id+") and (0="+party_info_id+" or party_info_id="+party_info_id+"))  order by item_category_id ";
            return getQuotes(stmt);
        }
        public Cursor GetDataOnlyAvailable(int item_category_id,int item_id,int party_info_id)
        {
            String stmt="";
            // Uses the same filters and also drops rows where both Loose and Full are 0, so a row
            // with Loose 0 and Full 3 is kept.
            stmt="select * from  [ItemAvailability] where item_id in (select id from item where (0="+item_category_id+" or item_category_id="+item_category_id+") and (0="+item_id+" or id="+item_id+") and (0="+party_info_id+" or party_info_id="+party_info_id+")) and (Loose<>0 or Full <>0)  order by item_category_id ";
            return getQuotes(stmt);
        }
    }

    public class  InvoiceTableAdapter{
        public Cursor GetMaxIdByInvoiceTypeId(int invoice_type_Id) {
            String stmt = "";
            // Largest id among invoices of one type, or null in the id column when none of that
            // type exist.
            stmt = "select Max([id]) as id from Invoice where invoice_type_id = " + invoice_type_Id;
            return getQuotes(stmt);
        }

        public void insert(int year_id,int party_info_id,int Invoice_Type_Id,String invoice_no,Double amount,Double discount,Double  net_amount,String status,String date,String can_print,String can_update,String can_delete,String can_refer,String invoice_reference,String reference_no){
            String stmt="";
            stmt="insert into Invoice ([year_id],[party_info_id],[Invoice_type_id],[invoice_no],[amount],[discount],[net_amount],[status],[date],[can_print],[can_update],[can_delete],[can_refer],[invoice_reference],[reference_no]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Fifteen values are bound in column-list order; ser_ref_id and sync_state are not set
            // here, so they take the columns' defaults.
            DatabaseAccess.database.execSQL(stmt, new Object[]{year_id, party_info_id, Invoice_Type_Id, invoice_no, amount, discount, net_amount, status, date, can_print, can_update, can_delete, can_refer, invoice_reference, reference_no});
        }

        public Cursor GetMaxId() {
            String stmt = "";
            stmt = "select Max([id]) as id from Invoice ";
            return getQuotes(stmt);
        }
        public Cursor getDataByRefId(int ser_ref_id) {
            String stmt = "";
            // Filters on ser_ref_id, which insert leaves at the column's default.
            stmt = "select * from Invoice where ser_ref_id=" + ser_ref_id;
            return getQuotes(stmt);
        }
        public void updateSyncState(String ids, String syncState) {
            String stmt = "";
            // ids is a comma-separated list such as "4, 7,9": split and trim give "4", "7", "9",
            // args becomes [syncState, "4", "7", "9"] and the statement ends in id in (?,?,?). An
            // empty ids string still splits into one empty element, which gives id in (?) bound to
            // an empty string.
            String[] idList = ids.split(",");
            Object[] args = new Object[idList.length + 1];
            // syncState fills the SET placeholder, which comes first in the statement, so the ids
            // start at index 1 to line up with the IN list.
            args[0] = syncState;
            for (int i = 0; i < idList.length; i++) {
                args[i + 1] = idList[i].trim();
            }
            stmt = "update invoice set sync_state=? where id in ("+placeholders(idList.length)+")";
            DatabaseAccess.database.execSQL(stmt, args);
        }
    }

    public class Purchase_Item1TableAdapter{
        public void insert(int purchase_item_id,String make,String batch_no, Double vat,Double vat_amount, Double before_amount ,int invoice_id,Double sgst,Double sgst_ampount,Double cgst,Double cgst_ampount,Double igst,Double igst_ampount,String hsn_code,int free_goods,String mfg,String exp){
            String stmt="";
            stmt="insert into purchase_item1 ([purchase_item_id],[make],[batch_no],[vat],[vat_amount],[before_amount],[invoice_id],[sgst],[sgst_ampount],[cgst],[cgst_ampount],[igst],[igst_ampount],[hsn_code],[free_goods],[mfg],[exp])values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Seventeen values are bound in column-list order, including the free_goods count and
            // the mfg and exp strings.
            DatabaseAccess.database.execSQL(stmt, new Object[]{purchase_item_id, make, batch_no, vat, vat_amount, before_amount, invoice_id, sgst, sgst_ampount, cgst, cgst_ampount, igst, igst_ampount, hsn_code, free_goods, mfg, exp});
        }
    }

    public class PurchaseTableAdapter{
        public void insert (int year_id,int item_id,int invoice_id,int unit_id,int inventory_ledger_id,Double quantity,Double mrp, Double rate, Double amount,String availability,String date,String trans_date,String status,int reference_invoice_id,Double unit_value,String invoice_reference,int ser_ref_id,String syncstate){
            String stmt="";
            stmt="insert into Purchase_Item ([year_id],[item_id],[invoice_id],[unit_id],[inventory_ledger_id],[quantity],[mrp],[rate],[amount],[availability],[date],[trans_date],[status],[reference_invoice_id],[unit_value],[invoice_reference],[ser_ref_id],[sync_state]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // date is trimmed before binding, so it must not be null, while trans_date is bound as
            // given; syncstate goes into the sync_state column.
            DatabaseAccess.database.execSQL(stmt, new Object[]{year_id, item_id, invoice_id, unit_id, inventory_ledger_id, quantity, mrp, rate, amount, availability, date.trim(), trans_date, status, reference_invoice_id, unit_value, invoice_reference, ser_ref_id, syncstate});
        }

        public Cursor GetMaxId () {
            String stmt = "";
            stmt = "select Max([id]) as id from Purchase_Item ";
            return getQuotes(stmt);
        }
        /**
         * Uses the same id-list binding as the invoice version, applied to Purchase_Item.
         */
        public void updateSyncState(String ids, String syncState) {
            String stmt = "";
            String[] idList = ids.split(",");
            Object[] args = new Object[idList.length + 1];
            args[0] = syncState;
            for (int i = 0; i < idList.length; i++) {
                args[i + 1] = idList[i].trim();
            }
            stmt = "update Purchase_Item set sync_state=? where id in ("+placeholders(idList.length)+")";
            DatabaseAccess.database.execSQL(stmt, args);
        }

    }
    public class  Purchase_Item_DetailTableAdapter{
        public void insert(int purchase_id,int item_id,int item_level,Double unit_per_item,Double  upper_item_quantity,Double  item_quantity,Double  total_quantity,String status) {
            String stmt = "";
            stmt = "insert into [Purchase_Item_Detail] ([purchase_id],[item_id],[item_level],[unit_per_item],[upper_item_quantity],[item_quantity],[total_quantity],[status]) values(?,?,?,?,?,?,?,?)";
            // Eight values are bound in column-list order; the row's id can be read back with
            // GetMaxId.
            DatabaseAccess.database.execSQL(stmt, new Object[]{purchase_id, item_id, item_level, unit_per_item, upper_item_quantity, item_quantity, total_quantity, status});
        }
        public Cursor GetMaxId () {
            String stmt = "";
            stmt = "select Max(id) as id from [Purchase_Item_Detail] ";
            return getQuotes(stmt);
        }
    }
    public class ItemAvailabilityTableAdapter{
        public void insert(int item_id,Double availability,String status,String date,int purchase_item_detail_id,String make,String batch_no,String exp_date,int ref_id){
            String stmt="";
            stmt="insert into Item_Availability ([item_id],[availability],[status],[date],[purchase_item_detail_id],[make],[batch_no],[exp_date],[ref_id]) values(?,?,?,?,?,?,?,?,?)";


            // Logs only the statement text, not the bound values.
            Log.d("Omm", "insert: "+stmt);
            DatabaseAccess.database.execSQL(stmt, new Object[]{item_id, availability, status, date, purchase_item_detail_id, make, batch_no, exp_date, ref_id});
        }
        public Cursor getDataByItemIdandRefId(int item_id,int ref_id) {
            String stmt = "";
            // Rows for one item under one ref_id, both inserted as integers.
            stmt = "select * from Item_Availability where item_id="+item_id+" and ref_id="+ref_id;
            return getQuotes(stmt);
        }

    }
    public class InvoiceNewViewTableAdapter{

        public Cursor getData() {
            String stmt = "";
            stmt = "select * from InvoiceNewView";
            return getQuotes(stmt);
        }
        public Cursor getDataByInvoiceId(int invoice_id) {
            String stmt = "";
            // Filters the view by invoice_id, which is inserted into the statement as an integer.
            stmt = "select * from InvoiceNewView where invoice_id="+invoice_id;
            return getQuotes(stmt);
        }
    }
    public class ItemAvailableViewTableAdapter{
        public Cursor GetDataByItemId(int item_id) {
            String stmt = "";
            // Reads the same ItemAvailability object as ItemAvailabilityView, narrowed to one item
            // and ordered by item_category_id.
            stmt = "select * from  [ItemAvailability] where [item_id]="+item_id+" order by item_category_id";
            return getQuotes(stmt);
        }
    }

    public class PurchaseViewTable{
        public Cursor GetData(){
           String stmt = "";
           stmt = "select * from PurchaseNewView ";
           return getQuotes(stmt);
        }

        public Cursor GetDataBySyncState(String syncState){
            String stmt = "";
            stmt = "select * from PurchaseNewView where SyncState=?";
            // Exact match on the view's SyncState column, bound as text.
            return getQuotes(stmt, new String[]{syncState});
        }

        public Cursor getDataByInvoiceId(int invoiceid){
            String stmt = "";
            stmt = "select * from PurchaseNewView where invoice_id="+invoiceid;
            return getQuotes(stmt);
        }

        public Cursor getDataByCustomeSearch(int inventory_ledger_id,int item_category_id,int item_id,String fromdate,String todate,Boolean is_not,int invoice_no){
        String stmt = "";
        if(!is_not) {
            // With is_not false, each of the four filters is off when its value is 0 and otherwise
            // requires equality; for example, inventory_ledger_id 2 with the rest 0 returns every
            // row whose inventory_ledger_id is 2.
            stmt = "select * from [PurchaseNewView] where (0=" + inventory_ledger_id + " or inventory_ledger_id=" + inventory_ledger_id + ") and (0=" + item_category_id + " or item_category_id=" + item_category_id + ") and (0=" + item_id + " or item_id=" + item_id + ") and (0=" + invoice_no + " or [Invoice No]=" + invoice_no + ")";
        }
        else
        {
            // With is_not true only the category test flips to <>, so item_category_id 4 returns
            // every category except 4; a category of 0 still turns the filter off, and the other
            // three filters work as before.
            stmt = "select * from [PurchaseNewView] where (0=" + inventory_ledger_id + " or inventory_ledger_id=" + inventory_ledger_id + ") and (0=" + item_category_id + " or item_category_id<>" + item_category_id + ") and (0=" + item_id + " or item_id=" + item_id + ") and (0=" + invoice_no + " or [Invoice No]=" + invoice_no + ")";
        }
            // Date is stored as dd?mm?yyyy; reorder to yyyymmdd for the range comparison
            String[] args = null;
            // The date range is added only when both fromdate and todate are non-empty; if either
            // is empty, no date filter applies and args stays null.
            if(!"".equals(fromdate) && !"".equals(todate)) {
                // A Date laid out as DD-MM-YYYY becomes YYYYMMDD through substr(Date,7),
                // substr(Date,4,2) and substr(Date,1,2), so both bounds must be given as YYYYMMDD.
                // The text comparison then orders correctly because every part has a fixed width.
                stmt += " and substr(Date,7)||substr(Date,4,2)||substr(Date,1,2) between ? and ?";
                args = new String[]{fromdate, todate};
            }
            // args is null only when no date range was added, and the statement then has no
            // placeholders left to bind.
            return getQuotes(stmt, args);

        }
    }
}
