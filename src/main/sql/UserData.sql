-- Empty user database (asset UserData.mp3, read by DatabaseUserDataHelper); built by make_assets.sh.
CREATE TABLE favorite_stop (
    idestacion TEXT PRIMARY KEY,
    alias TEXT,
    color TEXT
);
CREATE TABLE favorite_stop_order (
    idestacion TEXT PRIMARY KEY,
    posicion INTEGER
);
CREATE TABLE card (
    idCard TEXT PRIMARY KEY,
    alias TEXT,
    isActive INTEGER,
    name TEXT,
    chargePurchaseDate TEXT,
    chargeFirstUseDate TEXT,
    chargeLastUseDate TEXT
);
