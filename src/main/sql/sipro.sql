-- Schema of sipro.db, the database that DatabaseOpenHelper copies from assets/databases.
-- Make it with: sqlite3 src/main/assets/databases/sipro.db < src/main/sql/sipro.sql

CREATE TABLE common_tab (
    id INTEGER PRIMARY KEY, col1 TEXT, col2 TEXT, col3 TEXT, col4 TEXT, col5 TEXT, col6 TEXT,
    col7 TEXT, col8 TEXT, col9 TEXT, col10 TEXT, type_id TEXT, entry_date TEXT, status TEXT);

CREATE TABLE Party_Info (
    id INTEGER PRIMARY KEY, category_id INTEGER, account_no TEXT, company_name TEXT,
    person_name TEXT, address TEXT, contact_no TEXT, details TEXT, valid TEXT, date TEXT,
    trans_date TEXT, bank_account_no TEXT, bank_name TEXT, ifsc_code TEXT, pan_no TEXT,
    gstin_no TEXT, route_name TEXT, route_details TEXT, ref_id INTEGER);

CREATE TABLE Unit (id INTEGER PRIMARY KEY, name TEXT);

CREATE TABLE Item (
    id INTEGER PRIMARY KEY, item_category_id INTEGER, unit_id INTEGER, item_name TEXT,
    item_code TEXT, item_rate REAL, decription TEXT, item_level INTEGER, item_vat REAL,
    item_loose_rate REAL, item_loose_unit INTEGER, purchase_rate REAL,
    item_loose_unit_quantity REAL, party_info_id INTEGER, party_info_company_name TEXT,
    sgst REAL, cgst REAL, igst REAL, hsn TEXT, mrp REAL, image_nm TEXT);

CREATE TABLE Invoice (
    id INTEGER PRIMARY KEY, year_id INTEGER, party_info_id INTEGER, invoice_type_id INTEGER,
    invoice_no TEXT, amount REAL, discount REAL, net_amount REAL, status TEXT, date TEXT,
    can_print TEXT, can_update TEXT, can_delete TEXT, can_refer TEXT, invoice_reference TEXT,
    reference_no TEXT, ser_ref_id INTEGER, sync_state TEXT);

CREATE TABLE Purchase_Item (
    id INTEGER PRIMARY KEY, year_id INTEGER, item_id INTEGER, invoice_id INTEGER,
    unit_id INTEGER, inventory_ledger_id INTEGER, quantity REAL, mrp REAL, rate REAL,
    amount REAL, availability TEXT, date TEXT, trans_date TEXT, status TEXT,
    reference_invoice_id INTEGER, unit_value REAL, invoice_reference TEXT, ser_ref_id INTEGER,
    sync_state TEXT);

CREATE TABLE purchase_item1 (
    id INTEGER PRIMARY KEY, purchase_item_id INTEGER, make TEXT, batch_no TEXT, vat REAL,
    vat_amount REAL, before_amount REAL, invoice_id INTEGER, sgst REAL, sgst_ampount REAL,
    cgst REAL, cgst_ampount REAL, igst REAL, igst_ampount REAL, hsn_code TEXT,
    free_goods INTEGER, mfg TEXT, exp TEXT);

CREATE TABLE Purchase_Item_Detail (
    id INTEGER PRIMARY KEY, purchase_id INTEGER, item_id INTEGER, item_level INTEGER,
    unit_per_item REAL, upper_item_quantity REAL, item_quantity REAL, total_quantity REAL,
    status TEXT);

CREATE TABLE Item_Availability (
    id INTEGER PRIMARY KEY, item_id INTEGER, availability REAL, status TEXT, date TEXT,
    purchase_item_detail_id INTEGER, make TEXT, batch_no TEXT, exp_date TEXT, ref_id INTEGER);

-- One row per item, with its Full and Loose stock.
CREATE VIEW ItemAvailability AS
SELECT i.id AS item_id, i.item_category_id, i.item_name AS Item, i.image_nm,
    (SELECT total(a.availability) FROM Item_Availability a WHERE a.item_id = i.id AND a.status = 'Full') AS Full,
    (SELECT total(a.availability) FROM Item_Availability a WHERE a.item_id = i.id AND a.status = 'Loose') AS Loose,
    (SELECT u.name FROM Unit u WHERE u.id = i.unit_id) AS [Full Unit],
    (SELECT u.name FROM Unit u WHERE u.id = i.item_loose_unit) AS [Loose Unit],
    i.item_rate AS [Sales Rate], i.item_loose_rate AS [Loose Rate]
FROM Item i;

CREATE VIEW InvoiceNewView AS
SELECT v.id AS invoice_id, v.invoice_no AS [Invoice No], p.company_name AS [Company Name],
    v.net_amount AS [Net Amount], v.date
FROM Invoice v LEFT JOIN Party_Info p ON p.id = v.party_info_id;

-- One row per sale line.
CREATE VIEW PurchaseNewView AS
SELECT s.id, s.invoice_id, v.invoice_no AS [Invoice No], s.date AS Date, s.item_id,
    i.item_category_id, s.inventory_ledger_id, s.sync_state AS SyncState, s.quantity, s.rate,
    s.amount
FROM Purchase_Item s LEFT JOIN Invoice v ON v.id = s.invoice_id LEFT JOIN Item i ON i.id = s.item_id;
