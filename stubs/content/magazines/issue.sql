-- Schema of issue.sqlite3 (in 0.zip of every issue); rows come from the issue's <table>.tsv files.
CREATE TABLE "pages" ("order" INTEGER PRIMARY KEY, "pageNo" INTEGER, "pageClass" INTEGER, "isDownload" INTEGER, "columnId" INTEGER, "position" INTEGER, "thumb_land" TEXT, "thumb_port" TEXT, "thumb_text" TEXT, "ablecomment" INTEGER, "pagetitle" TEXT, "keywords" TEXT, "brand" TEXT, "ableshare" INTEGER, "shareimage" TEXT, "isad" INTEGER);
CREATE TABLE "columns" ("columnId" INTEGER PRIMARY KEY, "columnName" TEXT);
