-- Prebuilt catalogue for assets/supermelight.db (schema + minimal seed).
-- Column names follow db/dbHelper.java; names are stored lowercase (UA is the language in use).
-- Rebuild with src/main/sql/build-db.sh.
PRAGMA journal_mode=DELETE;
PRAGMA user_version=23;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata (locale) VALUES ('uk_UA');

CREATE TABLE food_categories (
  id        INTEGER PRIMARY KEY,
  name_ru   TEXT,
  name_ua   TEXT,
  name_eng  TEXT,
  parent_id INTEGER DEFAULT NULL,   -- NULL = root category
  position  INTEGER DEFAULT 0       -- order of the roots; the last root is Favourites
);

CREATE TABLE food_units (
  id       INTEGER PRIMARY KEY,
  name_ru  TEXT,
  name_ua  TEXT,
  name_eng TEXT
);

CREATE TABLE food_items (
  id                   INTEGER PRIMARY KEY AUTOINCREMENT,
  category_id          INTEGER NOT NULL,
  units_id             INTEGER NOT NULL,
  name_ru              TEXT,
  name_ua              TEXT,
  name_eng             TEXT,
  xe_in_unit           REAL    DEFAULT 0,
  color                INTEGER DEFAULT 1,    -- 1 green, 2 yellow, 3 red
  no_xe_in_first       INTEGER DEFAULT 0,
  vegetable            INTEGER DEFAULT 0,
  holiday              INTEGER DEFAULT 0,
  restricted           INTEGER DEFAULT 0,
  disabled             INTEGER DEFAULT 0,
  day_limit            INTEGER DEFAULT NULL,
  day_limit_used       INTEGER DEFAULT 0,
  day_limit_text       TEXT    DEFAULT NULL,
  favorite             INTEGER DEFAULT 0,
  slider_count         INTEGER DEFAULT 0,    -- 0 = default maximum (6)
  instructions_text    TEXT    DEFAULT NULL,
  instructions_picture TEXT    DEFAULT NULL, -- file in assets/instructions_baby/
  picture              TEXT,                 -- file in assets/foto/256/ (user items: file path)
  user_item            INTEGER DEFAULT 0,
  description_ru       TEXT    DEFAULT NULL,
  description_ua       TEXT    DEFAULT NULL,
  description_eng      TEXT    DEFAULT NULL
);

CREATE TABLE journal (
  id              INTEGER PRIMARY KEY AUTOINCREMENT,
  a_date          INTEGER,
  bazalny_insulin INTEGER DEFAULT 0,
  shugar          REAL    DEFAULT 0,
  insulin_amount  REAL    DEFAULT 0,
  injection       INTEGER DEFAULT 0,
  injection_time  INTEGER DEFAULT 0,
  activity        INTEGER DEFAULT 0
);

CREATE TABLE journal_details (
  id                INTEGER PRIMARY KEY AUTOINCREMENT,
  product_name      TEXT,
  product_count     INTEGER,
  units_name        TEXT,
  xe                REAL,
  journal_parent_id INTEGER
);

-- Units
INSERT INTO food_units (id, name_ru, name_ua, name_eng) VALUES (1, 'шт.',   'шт.',   'pcs');
INSERT INTO food_units (id, name_ru, name_ua, name_eng) VALUES (2, 'ст. л.', 'ст. л.', 'tbsp');
INSERT INTO food_units (id, name_ru, name_ua, name_eng) VALUES (3, 'стак.', 'скл.',  'cup');

-- Root categories (exactly ten; id 7 = vegetables, id 10 = favourites, last by position)
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (1,  'каши',               'каші',                'porridge',         NULL, 1);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (2,  'хлеб и мучное',      'хліб і борошняне',    'bread and pastry', NULL, 2);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (3,  'мясо и рыба',        'м''ясо і риба',       'meat and fish',    NULL, 3);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (4,  'супы',               'супи',                'soups',            NULL, 4);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (5,  'молочное',           'молочне',             'dairy',            NULL, 5);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (6,  'фрукты',             'фрукти',              'fruit',            NULL, 6);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (7,  'овощи',              'овочі',               'vegetables',       NULL, 7);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (8,  'десерты',            'десерти',             'desserts',         NULL, 8);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (9,  'напитки',            'напої',               'drinks',           NULL, 9);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (10, 'любимое',            'улюблене',            'favourites',       NULL, 10);

-- Sub-categories (13 is nested inside 12)
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (11, 'каши на воде',       'каші на воді',        'porridge on water', 1,  0);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (12, 'каши на молоке',     'каші на молоці',      'porridge on milk',  1,  0);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (13, 'овсянка',            'вівсянка',            'oatmeal',           12, 0);
INSERT INTO food_categories (id, name_ru, name_ua, name_eng, parent_id, position) VALUES (14, 'ягоды',              'ягоди',               'berries',           6,  0);

-- Items
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture,
                        description_ru, description_ua, description_eng)
VALUES (101, 11, 2, 'гречневая каша', 'гречана каша', 'buckwheat porridge', 0.5, 1, 'grechka.png',
        'Полезная каша на воде. Две столовые ложки – это одна ХЕ.',
        'Корисна каша на воді. Дві столові ложки – це одна ХО.',
        'Healthy porridge on water. Two tablespoons make one bread unit.');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (102, 12, 2, 'манная каша', 'манна каша', 'semolina porridge', 0.5, 2, 'manna.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (103, 13, 2, 'овсянка на молоке', 'вівсянка на молоці', 'oatmeal on milk', 0.5, 1, 'vivsianka.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (104, 1, 2, 'пшённая каша', 'пшоняна каша', 'millet porridge', 0.5, 1, 'pshono.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture,
                        instructions_text, instructions_picture)
VALUES (105, 2, 1, 'хлеб ржаной', 'хліб житній', 'rye bread', 1.0, 1, 'hlib.png',
        'Один шматочок хліба завтовшки з палець – це одна ХО.', 'hlib_instr.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (106, 2, 1, 'булочка', 'булочка', 'bun', 2.0, 2, 'bulochka.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (107, 3, 1, 'котлета', 'котлета', 'cutlet', 0.5, 1, 'kotleta.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (108, 4, 3, 'борщ', 'борщ', 'borscht', 1.0, 1, 'borshch.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, favorite)
VALUES (109, 5, 3, 'молоко', 'молоко', 'milk', 1.0, 1, 'moloko.png', 1);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (110, 6, 1, 'яблоко', 'яблуко', 'apple', 1.0, 1, 'yabluko.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (111, 14, 3, 'клубника', 'полуниця', 'strawberry', 1.0, 1, 'polunytsia.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture,
                        day_limit, day_limit_used, day_limit_text)
VALUES (112, 6, 1, 'банан', 'банан', 'banana', 1.5, 2, 'banan.png',
        2, 0, 'не більше двох на день');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, vegetable)
VALUES (113, 7, 1, 'огурец', 'огірок', 'cucumber', 0, 1, 'ogirok.png', 1);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, no_xe_in_first)
VALUES (114, 7, 1, 'морковь', 'морква', 'carrot', 0.5, 1, 'morkva.png', 2);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture)
VALUES (115, 8, 1, 'торт', 'торт', 'cake', 3.0, 3, 'tort.png');
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, restricted)
VALUES (116, 8, 1, 'конфета', 'цукерка', 'candy', 1.0, 3, 'tsukerka.png', 1);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, holiday)
VALUES (117, 8, 1, 'праздничный торт', 'святковий торт', 'holiday cake', 3.0, 3, 'tort_sviato.png', 1);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, slider_count)
VALUES (118, 9, 3, 'апельсиновый сок', 'апельсиновий сік', 'orange juice', 2.0, 2, 'sik.png', 3);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, disabled)
VALUES (119, 9, 3, 'компот', 'компот', 'compote', 1.0, 1, 'kompot.png', 1);
INSERT INTO food_items (id, category_id, units_id, name_ru, name_ua, name_eng, xe_in_unit, color, picture, slider_count)
VALUES (120, 9, 3, 'чай без сахара', 'чай без цукру', 'tea without sugar', 0, 1, 'chai.png', 1);

COMMIT;
